/*
 * Passes each invoked semantics value and the stored semanticsData to r_2.a.
 */
package accelerator.ui

import b3.y_2
import y3.p_2
import y3.r_2

class SemanticsApplier(private val semanticsData: p_2) : Function1<y_2, Unit> {

    override fun invoke(semantics: y_2) {
        r_2.a(semantics, semanticsData)
    }
}
