package articles

import com.telravex.android.domain.model.Result

/**
 * The message a failed result carries, or null for a success or a failure without one.
 */
fun Result<*>.errorMessage(): String? = (this as? Result.Failure)?.let { it.msg ?: it.cause?.message }
