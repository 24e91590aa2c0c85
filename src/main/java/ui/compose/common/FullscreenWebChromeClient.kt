/*
 * Shows a page's custom view, such as fullscreen video, over the whole activity window and takes
 * it down again. onShowCustomView adds the view to the decor FrameLayout, locks orientation,
 * enters fullscreen and stores the view and its callback. onHideCustomView undoes these steps,
 * notifies the stored callback and clears both fields.
 */
package ui.compose.common

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import app.util2.enterFullscreen
import app.util2.exitFullscreen

import com.telravex.android.HomeActivity

class FullscreenWebChromeClient(
    private val context: HomeActivity
) : WebChromeClient() {
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(
        view: View,
        callback: CustomViewCallback
    ) {
        // With a view already shown, the old one is removed and its callback notified, and the new
        // view is turned away by telling its own callback it is hidden.
        if (customView != null) {
            onHideCustomView()
            callback.onCustomViewHidden()
            return
        }

        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        context.enterFullscreen()

        val decor = context.window.decorView as FrameLayout
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        decor.addView(view, params)
        customView = view
        customViewCallback = callback
    }

    override fun onHideCustomView() {
        context.exitFullscreen()

        // Restore orientation to default
        context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        val decor = context.window.decorView as FrameLayout
        decor.removeView(customView)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
