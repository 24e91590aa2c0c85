/*
 * Weak reference, so holding it never keeps the view alive.
 */
package viewref;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * @see View
 */
public class ViewRef extends WeakReference<View> {
  public ViewRef(View referent) {
    super(referent);
  }
}
