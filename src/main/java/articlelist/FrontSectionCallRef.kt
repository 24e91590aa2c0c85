/*
 * Wraps a bound receiver as a one-argument Uri function. Calling it casts the receiver to
 * HomeViewModel and passes the Uri to its front-section handler.
 */
package articlelist

// Bound reference to HomeViewModel.onFrontSectionCall.
class FrontSectionCallRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, app.home.HomeViewModel::class.java, "onFrontSectionCall", "onFrontSectionCall(Landroid/net/Uri;)V", 0), (android.net.Uri) -> kotlin.Unit {
    fun invokeFrontSectionCall(p0: android.net.Uri) {
        (receiver as app.home.HomeViewModel).`onFrontSectionCall`(p0)
    }

    override fun invoke(p0: android.net.Uri): Unit {
        invokeFrontSectionCall(p0)
    }

}
