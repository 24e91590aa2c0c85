/*
 * Maps a user session to its refresh session key as a plain function value.
 */
package com.telravex.android.viewmodel.home

import com.telravex.android.domain.model.session.UserSessionModel

internal object RefreshSessionKeyMapper : Function1<UserSessionModel, String> {
    override fun invoke(it: UserSessionModel): String {
        return it.refreshSessionKey
    }
}
