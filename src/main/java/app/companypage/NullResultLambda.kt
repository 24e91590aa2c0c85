/*
 * Single shared function that ignores its argument and always returns null.
 */
package app.companypage

internal object NullResultLambda : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
