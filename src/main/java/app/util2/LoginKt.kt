package app.util2

import android.content.Context
import app.util.findHomeActivity
import com.telravex.android.HomeActivity

/**
 * Starts the web sign-in of the home activity that [context] belongs to; [onSignInComplete] runs
 * once the sign-in went through, [onSignInDismissed] when its tab is closed without it. A context
 * outside the home activity starts nothing.
 */
fun launchLogin(
    context: Context,
    onSignInComplete: () -> Unit = {},
    onSignInDismissed: () -> Unit = {}
) {
    (context.findHomeActivity() as? HomeActivity)?.launchLogin(onSignInComplete, onSignInDismissed)
}
