/*
 * Renders a bordered newsletter card inside an article: an optional title, an optional
 * description, then a single action row. The item's ctaButton value drives both the title wording
 * and style in TitleRow and the button chosen in ActionRow, so the heading and the action always
 * match. The three click callbacks are only passed through, and only the one that matches
 * ctaButton is attached to a clickable row. No state is held here; all content comes from the item
 * and string resources.
 */
package app.article.elements

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.getGrey200
import app.ui.theme.getGrey400
import app.ui.theme.getGrey700
import app.ui.theme.getGrey800
import app.ui.theme.googleSansLabelMedium
import app.ui.theme.googleSansRegularTitleSmall
import app.ui.theme.prattNovaBoldHeadlineSmall
import app.ui.theme.prattNovaBoldTitleLarge
import com.telravex.android.domain.model.ArticleSection
import com.telravex.headliner.R
import ui.compose.common.Spacer
import androidx.compose.material3.Text

/**
 * The caller's modifier applies only to the outer bordered Box. The 16dp inner padding is fixed,
 * so content always sits 16dp inside the border.
 */
@Composable
fun OnArticleNewsletter(
    item: ArticleSection.OnArticleNewsletter,
    modifier: Modifier = Modifier,
    onSignUpClick: () -> Unit,
    onUnsubscribeClick: () -> Unit,
    onSubscribeClick: () -> Unit
) {
    Box(
        modifier = modifier
            .border(1.dp, MaterialTheme.colorScheme.getGrey200(), RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Copying name into a local lets the null check smart-cast it to String for TitleRow.
            // When name is null, the whole title is dropped, including the Unsubscribe heading
            // that does not use the name.
            val name = item.name
            if (name != null) {
                TitleRow(name, item.ctaButton)
            }

            // Both null and "" skip this block. The 8dp spacer sits inside the check, so an absent
            // description leaves no gap.
            if (!item.description.isNullOrEmpty()) {
                Spacer(height = 8f)
                Text(
                    text = item.description ?: "",
                    style = MaterialTheme.typography.googleSansRegularTitleSmall(),
                    color = MaterialTheme.colorScheme.getGrey700(),
                )
            }

            // This spacer is unconditional, so even with no title and no description, the action
            // row starts 16dp below the padded top.
            Spacer(height = 16f)

            ActionRow(item.ctaButton, onSignUpClick, onUnsubscribeClick, onSubscribeClick)
        }
    }
}

@Composable
private fun ActionRow(
    ctaButton: ArticleSection.OnArticleNewsletter.CtaButton,
    onSignUpClick: () -> Unit,
    onUnsubscribeClick: () -> Unit,
    onSubscribeClick: () -> Unit
) {
    // Each CtaButton value maps to exactly one button with its own callback. For example,
    // Unsubscribe wires only onUnsubscribeClick, and onSignUpClick and onSubscribeClick go unused
    // for that render.
    when (ctaButton) {
        ArticleSection.OnArticleNewsletter.CtaButton.SignUp -> SignUpButton(onSignUpClick)
        ArticleSection.OnArticleNewsletter.CtaButton.Unsubscribe -> UnsubscribeButton(onUnsubscribeClick)
        ArticleSection.OnArticleNewsletter.CtaButton.Subscribe -> SubscribeButton(onSubscribeClick)
    }
}


@Composable
private fun TitleRow(title: String, ctaButton: ArticleSection.OnArticleNewsletter.CtaButton) {

    // SignUp and Subscribe share one heading, with the name inserted as a format argument into the
    // signup title string. Unsubscribe ignores the name and uses the larger headline style.
    when (ctaButton) {
        ArticleSection.OnArticleNewsletter.CtaButton.SignUp,
        ArticleSection.OnArticleNewsletter.CtaButton.Subscribe -> {
            val formattedTitle = stringResource(R.string.on_article_newsletter_card_signup_title, title)
            Text(
                text = formattedTitle,
                style = MaterialTheme.typography.prattNovaBoldTitleLarge(),
                color = MaterialTheme.colorScheme.getGrey800(),
            )
        }

        ArticleSection.OnArticleNewsletter.CtaButton.Unsubscribe -> {
            val formattedTitle =
                stringResource(R.string.on_article_newsletter_card_unsubscribe_title)
            Text(
                text = formattedTitle,
                style = MaterialTheme.typography.prattNovaBoldHeadlineSmall(),
                color = MaterialTheme.colorScheme.getGrey800(),
            )
        }
    }
}


/**
 * The clickable modifier is on the Row, so the icon, the spacer and the label all form one tap
 * target.
 */
@Composable
private fun SubscribeButton(onClick: () -> Unit) {
    val displayedText = stringResource(R.string.text_general_subscribe_uppercase)
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add_plus),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.getGrey700(),
            modifier = Modifier.size(16.dp)
        )
        Spacer(width = 8f)
        Text(
            text = displayedText,
            style = MaterialTheme.typography.googleSansLabelMedium(),
            color = MaterialTheme.colorScheme.getGrey700()
        )
    }
}


/**
 * This has the same layout as SubscribeButton and differs only in its label resource. Unlike
 * SubscribeButton, it is public.
 */
@Composable
fun SignUpButton(onClick: () -> Unit) {
    val displayedText = stringResource(R.string.text_general_sign_up_uppercase)
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add_plus),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.getGrey700(),
            modifier = Modifier.size(16.dp)
        )
        Spacer(width = 8f)
        Text(
            text = displayedText,
            style = MaterialTheme.typography.googleSansLabelMedium(),
            color = MaterialTheme.colorScheme.getGrey700()
        )
    }
}


/**
 * This differs from the other two buttons in its minus icon and lighter grey400 icon tint. The
 * label keeps grey700, so the text reads the same while the icon looks subdued.
 */
@Composable
fun UnsubscribeButton(onClick: () -> Unit) {
    val displayedText = stringResource(R.string.text_general_unsubscribe_uppercase)
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_remove_minus),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.getGrey400(),
            modifier = Modifier.size(16.dp)
        )
        Spacer(width = 8f)
        Text(
            text = displayedText,
            style = MaterialTheme.typography.googleSansLabelMedium(),
            color = MaterialTheme.colorScheme.getGrey700()
        )
    }
}
