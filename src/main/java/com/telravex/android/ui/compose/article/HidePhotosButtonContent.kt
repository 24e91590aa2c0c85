/*
 * Renders a rounded text button, labelled from the hide_photos_button_label resource, as the
 * content of an animated-visibility block. A click launches HidePhotosScrollLambda in the captured
 * coroutine scope and then calls onVisibleChange(false). The click handler is remembered and
 * rebuilt only when its inputs change.
 */
package com.telravex.android.ui.compose.article

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import buttons.RoundedTextButton
import com.telravex.headliner.R
import d1.q0_2
import g1.d4_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.buttonContainerColor
import z2.h_2

/**
 * The coroutine scope, the list state and the two state holders are only forwarded into
 * HidePhotosScrollLambda, while onVisibleChange is called directly on click.
 */
internal class HidePhotosButtonContent(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onVisibleChange: (Boolean) -> Unit,
    private val visibleState: d4_2<Boolean>,
    private val indexState: d4_2<Int>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        val scope = p1
        val composer = p2
        val changed = p3
        drawHideButton(scope, composer, changed)
    }

    private fun drawHideButton(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -263295167, changed, -1,
                "com.telravex.android.ui.compose.article.ArticleScreenContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ArticleScreen.kt:1409)"
            )
        }
        // the click handler is cached until the coroutine scope, list state or callback changes
        composer.startReplaceGroup(-1224400529)
        // The parameter scope is the AnimatedVisibilityScope and shadows the field, so this.scope
        // is needed to key the handler on the coroutine scope.
        val invalid = composer.changedInstance(this.scope) or composer.changed(listState) or
            composer.changed(onVisibleChange)
        var value = composer.rememberedValue()
        if (invalid || value == Composer.Empty) {
            val created: () -> Unit = { launchAndDismiss() }
            composer.updateRememberedValue(created)
            value = created
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = value as () -> Unit
        composer.endReplaceGroup()
        val text = h_2.c(R.string.hide_photos_button_label, composer, 6)
        // The container colour keeps its hue but is drawn at 60% opacity through alpha 0.6.
        RoundedTextButton(
            onClick,
            text,
            null,
            buttonContainerColor(q0_2.a.a(composer, q0_2.b), composer, 0).copy(alpha = 0.6f),
            0L,
            null,
            null,
            composer,
            0,
            116
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    private fun launchAndDismiss() {
        scope.launch(
            block = HidePhotosScrollLambda(
                listState = listState,
                visibleState = visibleState,
                indexState = indexState
            )
        )
        // launch returns without waiting, so onVisibleChange(false) runs before the scroll
        // coroutine finishes and may run before it starts.
        onVisibleChange.invoke(false)
    }
}
