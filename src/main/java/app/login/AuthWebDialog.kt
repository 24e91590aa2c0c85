/*
 * Builds the address a dialog loads from its action and parameters. The "oauth" action goes to the
 * authorize path, and any other action goes to a dialog path on the graph domain.
 */
package app.login

import android.net.Uri
import android.os.Bundle
import com.facebook.g_2

class AuthWebDialog : BaseDialog{

    companion object {

        fun buildUrl(action: String, parameters: Bundle?): Uri {
            val uri = if (action == "oauth") {
                UrlBuilder.buildUri(ServerEndpoints.getGraphDomain(), "oauth/authorize", parameters)
            } else {
                UrlBuilder.buildUri(ServerEndpoints.getGraphDomain(), g_2.w() + "/dialog/" + action, parameters)
            }
            return uri
        }
    }

    constructor(action: String, apiParameters: Bundle?) : super(action, apiParameters) {
        // Null parameters become an empty Bundle before the URL is built.
        val params= apiParameters ?: Bundle()
        setUri(buildUrl(action,params))

    }

}
