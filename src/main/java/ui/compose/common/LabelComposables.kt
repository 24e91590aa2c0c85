/*
 * Provides two composable lambdas for labels: a fixed-size live icon with an
 * AnimatedVisibilityScope receiver, so it can be passed directly as AnimatedVisibility content,
 * and a showcase that calls Label with sample text under each LabelStyle listed. The showcase is a
 * Row of two equal-width Columns. Each column stacks groups, and each group is a grey800 caption
 * followed by Label samples. Groups are separated by a 16dp spacer, a divider and another 16dp
 * spacer. Neither lambda holds any state.
 */
package ui.compose.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telravex.android.domain.model.LabelStyle
import com.telravex.headliner.R
import app.ui.theme.ColorPalette
import app.ui.theme.grey800

object LabelComposables {
    /**
     * Width and height are both fixed at 14dp, so the drawable is drawn as a 14dp square whatever
     * its intrinsic size. The tint recolors it with ColorPalette.liveIconColor.
     */
    val liveLabelIconContent: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_live),
            contentDescription = "live label icon",
            modifier = Modifier
                .height(14.dp)
                .width(14.dp),
            tint = ColorPalette.liveIconColor,
        )
    }

    val labelShowcaseContent: @Composable (() -> Unit) = {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // weight(1f) on each of the two columns splits the row width evenly. On a 400dp row
            // each column gets 200dp, and the 8dp horizontal padding then leaves 184dp for its
            // labels.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "Kicker:", color = MaterialTheme.colorScheme.grey800)
                // The same three strings, differing only in letter case, are reused under KICKER,
                // MUTED and ALERT, so any difference between these groups comes from the style
                // alone.
                Label(text = "Opinion", style = LabelStyle.KICKER)
                Label(text = "LETTERS", style = LabelStyle.KICKER)
                Label(text = "Food FOR ThoughT", style = LabelStyle.KICKER)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Muted:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Opinion", style = LabelStyle.MUTED)
                Label(text = "LETTERS", style = LabelStyle.MUTED)
                Label(text = "Food FOR ThoughT", style = LabelStyle.MUTED)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Alert:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Opinion", style = LabelStyle.ALERT)
                Label(text = "LETTERS", style = LabelStyle.ALERT)
                Label(text = "Food FOR ThoughT", style = LabelStyle.ALERT)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Pill:", color = MaterialTheme.colorScheme.grey800)
                // All four pill samples share one text, so only the style varies. This is the last
                // group in the left column, so no divider follows it.
                Label(text = "CONTENT TYPE", style = LabelStyle.GLASS)
                Label(text = "CONTENT TYPE", style = LabelStyle.LIGHT)
                Label(text = "CONTENT TYPE", style = LabelStyle.DARK)
                Label(text = "CONTENT TYPE", style = LabelStyle.RED)
            }

            // This column uses the same weight and padding as the left column, which keeps the two
            // halves equal in width.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "Content:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Opinion", style = LabelStyle.CONTENT)
                Label(text = "Analysis", style = LabelStyle.CONTENT)
                Label(text = "Exclusive", style = LabelStyle.CONTENT)
                Label(text = "Explainer", style = LabelStyle.CONTENT)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Media:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Podcasts", style = LabelStyle.MEDIA)
                Label(text = "Image Galleries", style = LabelStyle.MEDIA)
                Label(text = "Video", style = LabelStyle.MEDIA)
                Label(text = "Newsletters", style = LabelStyle.MEDIA)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Topic:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Morgan on Money", style = LabelStyle.TOPIC)
                Label(text = "Done deal", style = LabelStyle.TOPIC)
                Label(text = "Taylor on Wine", style = LabelStyle.TOPIC)
                Label(text = "Paycheque Project", style = LabelStyle.TOPIC)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Breaking:", color = MaterialTheme.colorScheme.grey800)
                // BREAKING and LIVE each get a single sample. LIVE closes the right column, so it
                // has no trailing divider.
                Label(text = "Breaking News", style = LabelStyle.BREAKING)
                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider()
                Spacer(modifier = Modifier.height(16.dp))

                Text(text = "Live:", color = MaterialTheme.colorScheme.grey800)
                Label(text = "Live now", style = LabelStyle.LIVE)
            }
        }
    }
}
