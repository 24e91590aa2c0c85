/*
 * Binds a no-argument Kotlin callback to a View, with a separate reset operation.
 */
package ui.player;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ViewAction {
    void bindAction(View view, Function0<Unit> action);
    void reset();
}
