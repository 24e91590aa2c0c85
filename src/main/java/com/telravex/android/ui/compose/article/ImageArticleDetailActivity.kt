package com.telravex.android.ui.compose.article

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import b2.t1_2
import com.telravex.headliner.R
import db.a_2
import nb.h_2
import viewbinding.ImageArticleDetailBinding
import app.ui.theme.ColorPalette
import app.result.k_2

class ImageArticleDetailActivity : l.b_2() {
    private val binding = k_2.a { inflateBinding() }

    val currentBinding get() = binding.value

    private fun inflateBinding() = ImageArticleDetailBinding.inflate(layoutInflater)

    fun showImage(articleImage: String, imageCaption: String) {
        with(currentBinding) {
            contentLayout.setBackgroundColor(t1_2.k(ColorPalette.primaryColor()))
            closeButton.setColorFilter(t1_2.k(ColorPalette.primaryColor()))
            caption.setTextColor(t1_2.k(ColorPalette.primaryColor()))
            caption.text = imageCaption
            // Lets a caption longer than the view scroll inside its bounds.
            caption.movementMethod = ScrollingMovementMethod()

            val request = h_2.a_2(this@ImageArticleDetailActivity)
                .b(articleImage)
                .e(R.drawable.ic_fail_load_image)
                .p(ImageLoadCallback(this, this, this))
                .a()
            val imageLoader = a_2.a(this@ImageArticleDetailActivity)
            imageLoader.c(request)

            // Closing just finishes this activity; nothing is returned to the caller.
            closeButton.setOnClickListener { finishOnClick() }
        }
    }

    /**
     * All three bindings are the same instance here, passed as the activity's binding.
     */
    class ImageLoadCallback(private val start: ImageArticleDetailBinding, private val failure: ImageArticleDetailBinding, private val success: ImageArticleDetailBinding) : pb.a_2 {
        override fun a(drawable: Drawable?) {
            success.progressBar.visibility = View.GONE
            success.articleImage.setImageDrawable(drawable)
        }

        override fun b(drawable: Drawable?) {
            start.progressBar.visibility = View.VISIBLE
        }

        override fun c(drawable: Drawable?) {
            // Only hides the spinner; the image view is left as it was.
            failure.progressBar.visibility = View.GONE
        }
    }

    private fun finishOnClick() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(currentBinding.root)
        // Missing extras become empty strings, so showImage always runs, even with no image or
        // caption to show.
        val articleImage = intent.getStringExtra("IMAGE") ?: ""
        val imageCaption = intent.getStringExtra("CAPTION") ?: ""
        showImage(articleImage, imageCaption)
    }


}
