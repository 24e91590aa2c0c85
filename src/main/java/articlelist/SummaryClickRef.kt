/*
 * Turns a bound receiver into a function of a String and an Article. Calling it casts the receiver
 * to HomeViewModel and forwards both values to onSummaryClick in that order, as MoreMenuClickRef
 * does for onMoreMenuClick.
 */
package articlelist

// Bound reference to HomeViewModel.onSummaryClick.
class SummaryClickRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(2, receiver, app.home.HomeViewModel::class.java, "onSummaryClick", "onSummaryClick(Ljava/lang/String;Lcom/telravex/android/domain/model/accelerator/Article;)V", 0), (kotlin.String, com.telravex.android.domain.model.accelerator.Article) -> kotlin.Unit {
    fun invokeSummaryClick(p0: kotlin.String, p1: com.telravex.android.domain.model.accelerator.Article) {
        (receiver as app.home.HomeViewModel).`onSummaryClick`(p0, p1)
    }

    override fun invoke(p0: kotlin.String, p1: com.telravex.android.domain.model.accelerator.Article): Unit {
        invokeSummaryClick(p0, p1)
    }

}
