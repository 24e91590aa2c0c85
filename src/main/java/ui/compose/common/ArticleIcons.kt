/*
 * Provides small composable icons for article actions and listening sources. Each one draws a
 * drawable resource at 16 dp with a string resource as content description and the theme's grey800
 * tint. Most take no arguments. BookmarkIcon swaps its drawable and description on a flag, and
 * GiftIcon can overlay a numeric badge. They read only the current MaterialTheme and resources, so
 * they keep no state and need no call order.
 */
package ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.BadgeBackgroundColor
import app.ui.theme.BadgeTextColor
import app.ui.theme.badgeTextStyle
import app.ui.theme.grey800
import com.telravex.headliner.R

/**
 * This takes no playback state, so a caller that shows it alongside HeadphonePauseIcon must itself
 * choose which of the two to render.
 */
@Composable
fun HeadphonePlayIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_headphone_play),
    contentDescription = stringResource(id = R.string.text_general_play),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun HeadphonePauseIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_headphone_pause),
    contentDescription = stringResource(id = R.string.text_general_pause),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun IHeartRadioIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_iheart_radio),
    contentDescription = stringResource(id = R.string.iheart_radio),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun OpenArticleIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_open_article),
    contentDescription = stringResource(id = R.string.text_general_open_article),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun PocketCastsIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_pocket_casts),
    contentDescription = stringResource(id = R.string.pocket_casts),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun RssIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_rss),
    contentDescription = stringResource(id = R.string.rss),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun ShareArticleIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_article_share),
    contentDescription = stringResource(id = R.string.image_share_article),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun SpotifyIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_spotify),
    contentDescription = stringResource(id = R.string.spotify),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun YoutubeIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_youtube),
    contentDescription = stringResource(id = R.string.youtube),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun AmazonMusicIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_amazon_music),
    contentDescription = stringResource(id = R.string.amazon_music),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun ApplePodcastsIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_apple_podcasts),
    contentDescription = stringResource(id = R.string.apple_podcasts),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800,
  )
}

@Composable
fun BookmarkIcon(isBookmarked: Boolean) {
  // The drawable and the description string both follow the flag. A bookmarked article therefore
  // gets the filled drawable and the remove-bookmark text, and an unbookmarked one gets the border
  // drawable and the add-bookmark text.
  val icon = if (isBookmarked)
    painterResource(id = R.drawable.ic_bookmark_filled)
  else
    painterResource(id = R.drawable.ic_bookmark_border)
  val contentDescription = if (isBookmarked)
    stringResource(id = R.string.image_remove_bookmark)
  else
    stringResource(id = R.string.image_add_bookmark)

  // The size and tint match every other icon here, so swapping states never shifts the layout.
  Icon(
    painter = icon,
    contentDescription = contentDescription,
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800
  )
}

@Composable
fun CommentsIcon() {
  Icon(
    painter = painterResource(id = R.drawable.ic_comment),
    contentDescription = stringResource(id = R.string.text_general_comments),
    modifier = Modifier.size(16.dp),
    tint = MaterialTheme.colorScheme.grey800
  )
}

/**
 * Only showCount decides whether the badge appears. count is printed as is, so showCount true with
 * count 0 shows "0", and a negative count shows its minus sign.
 */
@Composable
fun GiftIcon(showCount: Boolean, count: Int) {
  // TopStart puts the icon and the badge's origin at the same top-left corner, so the badge offset
  // is measured from the icon's corner. With an offset of (6, -4) dp and a size of 12 dp, the
  // badge spans x 6..18 and y -4..8. It extends 2 dp past the icon's right edge and 4 dp above it,
  // and offset does not change the Box's measured size.
  Box(contentAlignment = Alignment.TopStart) {
    Icon(
      painter = painterResource(id = R.drawable.ic_article_gift),
      contentDescription = stringResource(id = R.string.image_gift),
      modifier = Modifier.size(16.dp),
      tint = MaterialTheme.colorScheme.grey800,
    )
    if (showCount) {
      // Small round count badge, shifted right and up over the icon
      Box(
        modifier = Modifier
          .offset(6.dp, (-4).dp)
          .size(12.dp)
          .clip(CircleShape)
          .background(BadgeBackgroundColor),
        contentAlignment = Alignment.Center
      ) {
        // copy keeps the rest of the theme badge style and overrides only the font size and line
        // height to 8 sp, so one line of digits sits centred inside the 12 dp circle.
        Text(
          text = count.toString(),
          style = MaterialTheme.typography.badgeTextStyle().copy(fontSize = 8.sp, lineHeight = 8.sp),
          color = BadgeTextColor
        )
      }
    }
  }
}
