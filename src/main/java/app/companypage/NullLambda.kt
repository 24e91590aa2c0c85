/*
 * A one-argument function object that ignores its input and always returns null.
 */
package app.companypage

class NullLambda : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
