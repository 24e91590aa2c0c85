/*
 * Exposes two composable lambdas for a lazy list of authors: a spacer item and a block of two
 * sample author rows. Each lambda delegates to a private object. The rows use fixed names and
 * follow states. Their click handlers are no-ops, so tapping either row does nothing.
 */
package following.screen

import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import j0.k1_2
import r3.h_2

object FollowAuthorsComposables {
    /**
     * The lambda has LazyItemScope as its receiver, so this is passed on as the item scope.
     */
    val spacerItemLambda: @Composable (LazyItemScope.() -> Unit) = { SpacerComposable.drawSpacer(this) }
    val authorRowsLambda: @Composable () -> Unit = { AuthorRowsComposable.drawAuthorRows() }

    private object SpacerComposable {
        @Composable
        fun drawSpacer(item: LazyItemScope) {
            item.run { k1_2.a(g_2.i(Modifier, h_2.j(8))) }
        }
    }

    private object AuthorRowsComposable {
        @Composable
        fun drawAuthorRows() {
            // The first row is drawn as not followed and the second as followed.
            AuthorItem(
                name = "Avery Stone",
                isFollowing = false,
                onClick = ::noopFirstAuthorClick
            )
            AuthorItem(
                name = "Jordan Reyes",
                isFollowing = true,
                onClick = ::noopSecondAuthorClick
            )
        }

        // Intentionally do nothing on first author click.
        private fun noopFirstAuthorClick() = Unit

        // Intentionally do nothing on second author click.
        private fun noopSecondAuthorClick() = Unit
    }
}
