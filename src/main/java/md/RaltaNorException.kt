package md

import com.raltanor.commons.throwables.ArcXPSDKErrorType

/**
 * The error the SDK reports, with its category.
 */
class RaltaNorException(val type: ArcXPSDKErrorType? = null, message: String? = null) : Exception(message)
