/*
 * Shows one article image full screen with its caption. onCreate reads the image and caption
 * extras from the launching intent and passes them to showImage. showImage styles the views, makes
 * the caption scrollable and queues a Coil request whose target is ImageLoadCallback, which
 * toggles the progress bar and sets the loaded or error drawable. The binding is created lazily on
 * first access, so onCreate, showImage and the callback all work on one shared instance.
 */
package com.telravex.android.ui.compose.article

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.graphics.toArgb
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import com.telravex.headliner.R
import viewbinding.ImageArticleDetailBinding
import app.ui.theme.ColorPalette

class ImageArticleDetailActivity : AppCompatActivity() {
    /**
     * Lazy so that inflation waits until the first read in onCreate, when layoutInflater can be
     * used; reading it during construction would come too early.
     */
    private val binding = lazy { inflateBinding() }

    val currentBinding get() = binding.value

    private fun inflateBinding() = ImageArticleDetailBinding.inflate(layoutInflater)

    fun showImage(articleImage: String, imageCaption: String) {
        with(currentBinding) {
            contentLayout.setBackgroundColor(ColorPalette.primaryColor.toArgb())
            closeButton.setColorFilter(ColorPalette.white.toArgb())
            caption.setTextColor(ColorPalette.white.toArgb())
            caption.text = imageCaption
            // Lets a caption longer than the view scroll inside the TextView instead of being cut
            // off.
            caption.movementMethod = ScrollingMovementMethod()

            val request = ImageRequest.Builder(this@ImageArticleDetailActivity)
                .data(articleImage)
                .error(R.drawable.ic_fail_load_image)
                .target(ImageLoadCallback(this, this, this))
                .build()
            val imageLoader = Coil.imageLoader(this@ImageArticleDetailActivity)
            imageLoader.enqueue(request)

            closeButton.setOnClickListener { finishOnClick() }
        }
    }

    /**
     * Coil target that moves the screen through its loading states: onStart shows the spinner, and
     * onSuccess or onError hides it and puts a drawable in the image view.
     */
    class ImageLoadCallback(private val start: ImageArticleDetailBinding, private val failure: ImageArticleDetailBinding, private val success: ImageArticleDetailBinding) : Target {
        override fun onSuccess(result: Drawable) {
            success.progressBar.visibility = View.GONE
            success.articleImage.setImageDrawable(result)
        }

        override fun onStart(placeholder: Drawable?) {
            start.progressBar.visibility = View.VISIBLE
        }

        override fun onError(error: Drawable?) {
            // Hides the spinner and shows the failure image.
            failure.progressBar.visibility = View.GONE
            failure.articleImage.setImageDrawable(error)
        }
    }

    private fun finishOnClick() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(currentBinding.root)
        // Missing extras become empty strings rather than null, so showImage always gets non-null
        // arguments.
        val articleImage = intent.getStringExtra("IMAGE") ?: ""
        val imageCaption = intent.getStringExtra("CAPTION") ?: ""
        showImage(articleImage, imageCaption)
    }


}
