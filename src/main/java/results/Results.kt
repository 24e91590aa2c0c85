package results

import com.telravex.android.domain.model.Result

/** The value of a success, or null for any other result. */
fun <T> Result<T>.getSuccessValue(): T? = (this as? Result.Success<T>)?.value

/** Runs action with the value of a success and hands the result on unchanged. */
inline fun <T> Result<T>.onSuccess(action: (T) -> Unit): Result<T> {
    if (this is Result.Success<T>) action(value)
    return this
}
