/*
 * Turns a bound receiver into a no-argument function. Calling it casts the receiver to
 * HomeViewModel and runs setStateNoDialog.
 */
package articlelist

// Bound reference to HomeViewModel.setStateNoDialog.
class SetStateNoDialogRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, app.home.HomeViewModel::class.java, "setStateNoDialog", "setStateNoDialog()V", 0), () -> kotlin.Unit {
    fun invokeSetStateNoDialog() {
        (receiver as app.home.HomeViewModel).`setStateNoDialog`()
    }

    override fun invoke(): Unit {
        invokeSetStateNoDialog()
    }

}
