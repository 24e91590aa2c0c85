/*
 * Turns a bound receiver into a one-argument String function. Calling it casts the receiver to
 * HomeViewModel and forwards the string to onSectionPackageExpandClick, throwing
 * ClassCastException for any other receiver.
 */
package articlelist

// Bound reference to HomeViewModel.onSectionPackageExpandClick.
class SectionPackageExpandRef(receiver: Any?) : kotlin.jvm.internal.FunctionReferenceImpl(1, receiver, app.home.HomeViewModel::class.java, "onSectionPackageExpandClick", "onSectionPackageExpandClick(Ljava/lang/String;)V", 0), (kotlin.String) -> kotlin.Unit {
    fun invokeSectionPackageExpand(p0: kotlin.String) {
        (receiver as app.home.HomeViewModel).`onSectionPackageExpandClick`(p0)
    }

    override fun invoke(p0: kotlin.String): Unit {
        invokeSectionPackageExpand(p0)
    }

}
