/*
 * Turns a bound receiver into a function of a MoreMenuUiEvent. Calling it casts the receiver to
 * HomeViewModel and hands the event to onEvent, the same target that SendGiftEventRef uses.
 */
package articlelist

// Bound reference to HomeViewModel.onEvent, used by the no-remaining-gifts sheet.
class NoRemainingSendGiftEventRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, app.home.HomeViewModel::class.java, "onEvent", "onEvent(Lcom/telravex/android/ui/state/home/MoreMenuUiEvent;)V", 0), (com.telravex.android.ui.state.home.MoreMenuUiEvent) -> kotlin.Unit {
    fun onNoRemainingSendGiftEvent(p0: com.telravex.android.ui.state.home.MoreMenuUiEvent) {
        (receiver as app.home.HomeViewModel).`onEvent`(p0)
    }

    override fun invoke(p0: com.telravex.android.ui.state.home.MoreMenuUiEvent): Unit {
        onNoRemainingSendGiftEvent(p0)
    }

}
