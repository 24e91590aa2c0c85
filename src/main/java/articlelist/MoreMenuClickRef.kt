/*
 * Turns a bound receiver into a two-argument function of a String and an Article. Calling it casts
 * the receiver to HomeViewModel and forwards both values to onMoreMenuClick in order.
 */
package articlelist

// Bound reference to HomeViewModel.onMoreMenuClick.
class MoreMenuClickRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, app.home.HomeViewModel::class.java, "onMoreMenuClick", "onMoreMenuClick(Ljava/lang/String;Lcom/telravex/android/domain/model/accelerator/Article;)V", 0), (kotlin.String, com.telravex.android.domain.model.accelerator.Article) -> kotlin.Unit {
    fun invokeMoreMenuClick(p0: kotlin.String, p1: com.telravex.android.domain.model.accelerator.Article) {
        (receiver as app.home.HomeViewModel).`onMoreMenuClick`(p0, p1)
    }

    override fun invoke(p0: kotlin.String, p1: com.telravex.android.domain.model.accelerator.Article): Unit {
        invokeMoreMenuClick(p0, p1)
    }

}
