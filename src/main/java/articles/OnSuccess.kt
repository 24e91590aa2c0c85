package articles

import com.telravex.android.domain.model.Result

/**
 * Runs block with the value of a success, and gives the result back as it was, so the caller can
 * go on with a failure too.
 */
inline fun <T> onSuccess(result: Result<T>, block: (T) -> Unit): Result<T> {
    if (result is Result.Success) block(result.value)
    return result
}
