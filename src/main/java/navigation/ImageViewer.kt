package navigation

import android.content.Context
import android.content.Intent
import com.telravex.android.ui.compose.article.ImageArticleDetailActivity

/**
 * Opens the full-screen, zoomable image viewer; "IMAGE" and "CAPTION" are the extras that
 * ImageArticleDetailActivity reads.
 */
fun openImageViewer(context: Context, imageUrl: String, caption: String) {
    val intent = Intent(context, ImageArticleDetailActivity::class.java)
    intent.putExtra("IMAGE", imageUrl)
    intent.putExtra("CAPTION", caption)
    context.startActivity(intent)
}
