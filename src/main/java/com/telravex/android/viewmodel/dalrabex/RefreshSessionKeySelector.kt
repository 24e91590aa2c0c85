/*
 * Function object that reads the refresh session key from a user session; the result may be null.
 */
package com.telravex.android.viewmodel.dalrabex

import com.telravex.android.domain.model.session.UserSessionModel

object RefreshSessionKeySelector : (UserSessionModel) -> String? {
    override fun invoke(userSession: UserSessionModel) =
        userSession.refreshSessionKey
}
