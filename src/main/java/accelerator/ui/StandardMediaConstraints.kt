package accelerator.ui

import com.telravex.android.domain.model.accelerator.Article
import y3.b_2
import y3.c_2

class StandardMediaConstraints(
    private val standard: Article.Standard,
    private val textRef: c_2
) : Function1<b_2, Unit> {

    override fun invoke(constrainAs: b_2) {
        b_2.m_2.d(
            constrainAs.h(),
            constrainAs.g().d(),
            0f,
            2,
            null
        )
        b_2.m_2.d(
            constrainAs.e(),
            constrainAs.g().b(),
            0f,
            2,
            null
        )

        // Mirrors StandardTextConstraints. With media at the bottom, this anchors to g().e() while
        // the text anchors to mediaRef. Otherwise this anchors to textRef. Change both files
        // together.
        if (standard.hasMediaAtBottom) {
            b_2.l_2.c(
                constrainAs.j(),
                constrainAs.g().e(),
                0f,
                2,
                null
            )
        } else {
            b_2.l_2.c(
                constrainAs.j(),
                textRef.a(),
                0f,
                2,
                null
            )
        }
    }
}
