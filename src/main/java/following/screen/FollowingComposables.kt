/*
 * Exposes four composable lambdas for the following screen, and each forwards to its own private
 * object. One is a list spacer. The other three call anonymousState, onboardingState and
 * topicArticlesEmpty, each with a click handler that does nothing. The lambdas are vals on an
 * object, so callers get the same instance on every recomposition.
 */
package following.screen

import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import j0.k1_2
import r3.h_2

object FollowingComposables {
    /**
     * This spacer is built the same way as the one in FollowAuthorsComposables and receives the
     * LazyItemScope as this.
     */
    val spacerLambda: @Composable (LazyItemScope.() -> Unit) = { FollowingSpacerComposable.drawSpacer(this) }
    val actionButtonLambda: @Composable () -> Unit = { ActionButtonComposable.drawActionButton() }
    /**
     * What each action draws is set by its private object, not by the lambda name: the secondary
     * action draws onboardingState and the primary action draws topicArticlesEmpty.
     */
    val secondaryActionLambda: @Composable () -> Unit = { SecondaryActionComposable.drawSecondaryAction() }
    val primaryActionLambda: @Composable () -> Unit = { PrimaryActionComposable.drawPrimaryAction() }

    // Spacer item for the following screen list.
    private object FollowingSpacerComposable {
        @Composable
        fun drawSpacer(item: LazyItemScope) {
            item.run { k1_2.a(g_2.i(Modifier, h_2.j(8))) }
        }
    }

    private object ActionButtonComposable {
        @Composable
        fun drawActionButton() {
            anonymousState(onClick = ::noopClick)
        }

        // Intentionally do nothing on click.
        private fun noopClick() = Unit
    }

    private object SecondaryActionComposable {
        @Composable
        fun drawSecondaryAction() {
            onboardingState(onClick = ::noopClick)
        }

        // Intentionally do nothing on click.
        private fun noopClick() = Unit
    }

    private object PrimaryActionComposable {
        @Composable
        fun drawPrimaryAction() {
            topicArticlesEmpty(onClick = ::noopClick)
        }

        // Intentionally do nothing on click.
        private fun noopClick() = Unit
    }
}
