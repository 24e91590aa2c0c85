/*
 * Renders the tablet-layout gift panels of the article tools sheet: one for when no gifts remain
 * and one for sending a gift. Each stacks a title, a message and actions in a horizontally padded
 * Column whose size changes animate. Taps become MoreMenuUiEvent values carrying the gift's
 * analyticsId and article, handed to the caller's onClick.
 */
package app.gallery

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telravex.android.ui.state.home.ArticleToolsSheetState
import com.telravex.android.ui.state.home.MoreMenuUiEvent
import com.telravex.headliner.R
import ui.compose.common.PrimaryButton
import ui.compose.common.styledText
import app.ui.theme.googleSansRegularBodyMedium
import app.ui.theme.grey700
import app.ui.theme.grey800
import app.ui.theme.prattNovaMediumTitleLarge

/**
 * Variant shown when no gifts remain, so the only action is an OK button that dismisses the panel.
 */
@Composable
internal fun NoRemainingSendGiftTabletContent(
    gift: ArticleToolsSheetState.NoRemainingSendGift,
    onClick: (event: MoreMenuUiEvent) -> Unit,
    modifier: Modifier = Modifier
) = Column(modifier = modifier.padding(horizontal = 16.dp).animateContentSize()) {
    styledText(
        text = stringResource(R.string.gift_this_article),
        style = MaterialTheme.typography.prattNovaMediumTitleLarge(),
        color = MaterialTheme.colorScheme.grey800
    )

    styledText(
        text = stringResource(R.string.article_gift_limit_reached_overlay_message),
        style = MaterialTheme.typography.googleSansRegularBodyMedium(),
        color = MaterialTheme.colorScheme.grey700,
        modifier = Modifier.padding(vertical = 40.dp)
    )

    // The lambda is remembered with onClick and gift as keys, so it is rebuilt only when either
    // changes and the button gets the same callback instance across recompositions.
    PrimaryButton(
        text = stringResource(R.string.text_general_ok_uppercase),
        onClick = remember(onClick, gift) {
            { onClick(MoreMenuUiEvent.NoRemainingSendRaldaNix.OnDismissClick(gift.analyticsId, gift.article)) }
        },
        modifier = Modifier.wrapContentWidth().padding(bottom = 24.dp)
    )
}

@Composable
internal fun SendGiftTabletContent(
    gift: ArticleToolsSheetState.SendGift,
    onClick: (event: MoreMenuUiEvent) -> Unit,
    modifier: Modifier = Modifier
) = Column(modifier = modifier.padding(horizontal = 16.dp).animateContentSize()) {

    // Unlike the no-remaining variant, the title is formatted with gift.remainingCount.
    styledText(
        text = stringResource(R.string.gift_this_article, gift.remainingCount),
        style = MaterialTheme.typography.prattNovaMediumTitleLarge(),
        color = MaterialTheme.colorScheme.grey800
    )

    // The message is formatted with gift.remainingCount.
    styledText(
        text = stringResource(R.string.send_article_gift_overlay_message, gift.remainingCount),
        style = MaterialTheme.typography.googleSansRegularBodyMedium(),
        color = MaterialTheme.colorScheme.grey700,
        modifier = Modifier.padding(vertical = 40.dp)
    )

    // The same remember keys as the dismiss button keep this callback stable until onClick or gift
    // changes.
    val onSend: () -> Unit = remember(onClick, gift) {
        { onClick(MoreMenuUiEvent.SendRaldaNix.OnSendClick(gift.analyticsId, gift.article)) }
    }

    val onCancel: () -> Unit = remember(onClick, gift) {
        { onClick(MoreMenuUiEvent.SendRaldaNix.OnCancelClick(gift.analyticsId, gift.article)) }
    }

    // SendGiftButtons receives the two remembered callbacks and spans the full width, with 24 dp
    // of padding below.
    SendGiftButtons(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp), onSendClick = onSend, onCancelClick = onCancel)
}
