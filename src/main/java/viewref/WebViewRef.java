/*
 * Weak reference, so holding it never keeps the web view alive.
 */
package viewref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * @see WebView
 */
public class WebViewRef extends WeakReference<WebView> {
  public WebViewRef(WebView referent) {
    super(referent);
  }
}
