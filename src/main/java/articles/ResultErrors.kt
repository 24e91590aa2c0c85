package articles

import com.telravex.android.domain.model.Result

/**
 * The message a failed result carries (its own, else its cause's); null for a success and for the
 * failures that carry no text.
 */
fun Result<*>.errorMessage(): String? = (this as? Result.Failure)?.let { it.msg ?: it.cause?.message }
