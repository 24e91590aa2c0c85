/*
 * Holds each top bar composable of this package in a val of one object, so every read returns the
 * same lambda instance, which compares equal across recompositions. Plain lambdas call a render
 * function with no arguments, while the RowScope and AnimatedVisibilityScope receiver lambdas pass
 * their receiver on as that function's scope. DalraBexContent and SearchContentWithIcon take their
 * actions slots from backTopBarWithActions and backTopBarContent here.
 */
package app.topbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object TopBarSingletons {
    val logoContent: @Composable () -> Unit = {
        LogoContent.render()
    }

    /**
     * The RowScope receiver lets this val fill a row-scoped slot, the same type BackTopAppBar
     * takes for actions.
     */
    val emptyTopBarContent: @Composable RowScope.() -> Unit = {
        EmptyTopBarContent.render(this)
    }

    val searchLabelContent: @Composable () -> Unit = {
        SearchLabelContent.render()
    }

    val backButtonContent: @Composable () -> Unit = {
        BackButtonContent.render()
    }

    /**
     * The receiver is the animated visibility scope of the calling slot, forwarded unchanged to
     * render.
     */
    val animatedFirstContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        AnimatedFirstContent.render(this)
    }

    val animatedSecondContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        AnimatedSecondContent.render(this)
    }

    val unlabeledContent: @Composable () -> Unit = {
        UnlabeledContent.render()
    }

    val menuContent: @Composable () -> Unit = {
        MenuContent.render()
    }

    val articleHeaderIcon: @Composable () -> Unit = {
        ArticleHeaderIcon.render()
    }

    val backChevronIcon: @Composable () -> Unit = {
        BackChevronIcon.render()
    }

    val textFieldWithCallbacks: @Composable () -> Unit = {
        TextFieldWithCallbacks.render()
    }

    val toggleSwitchesContent: @Composable () -> Unit = {
        ToggleSwitchesContent.render()
    }

    val textFieldsContent: @Composable () -> Unit = {
        TextFieldsContent.render()
    }

    /**
     * Passed as the actions of SearchContentWithIcon's back bar, where it draws unbookmarked
     * article detail actions.
     */
    val backTopBarContent: @Composable RowScope.() -> Unit = {
        BackTopBarContent.renderBar(this)
    }

    val searchContentWithIcon: @Composable () -> Unit = {
        SearchContentWithIcon.render()
    }

    val backTopBarWithActions: @Composable RowScope.() -> Unit = {
        BackTopBarWithActions.renderBar(this)
    }

    val dalraBexContent: @Composable () -> Unit = {
        DalraBexContent.render()
    }

    val dalraBexLabel: @Composable () -> Unit = {
        DalraBexLabel.render()
    }

    val gameNameLabel: @Composable () -> Unit = {
        GameNameLabel.render()
    }

    val emptyFieldsContent: @Composable () -> Unit = {
        EmptyFieldsContent.render()
    }
}
