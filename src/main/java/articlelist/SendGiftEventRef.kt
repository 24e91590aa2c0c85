/*
 * Turns a bound receiver into a function of a MoreMenuUiEvent. Calling it casts the receiver to
 * HomeViewModel and forwards the event to onEvent, throwing ClassCastException for any other
 * receiver type.
 */
package articlelist

// Bound reference to HomeViewModel.onEvent, used by the send-gift sheet.
class SendGiftEventRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, app.home.HomeViewModel::class.java, "onEvent", "onEvent(Lcom/telravex/android/ui/state/home/MoreMenuUiEvent;)V", 0), (com.telravex.android.ui.state.home.MoreMenuUiEvent) -> kotlin.Unit {
    fun onMoreMenuEvent(p0: com.telravex.android.ui.state.home.MoreMenuUiEvent) {
        (receiver as app.home.HomeViewModel).`onEvent`(p0)
    }

    override fun invoke(p0: com.telravex.android.ui.state.home.MoreMenuUiEvent): Unit {
        onMoreMenuEvent(p0)
    }

}
