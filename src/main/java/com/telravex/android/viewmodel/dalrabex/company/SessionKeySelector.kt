/*
 * A function object that returns a user session's refresh session key, passing a null key through
 * unchanged.
 */
package com.telravex.android.viewmodel.dalrabex.company

import com.telravex.android.domain.model.session.UserSessionModel

object SessionKeySelector : (UserSessionModel) -> String? {
    override fun invoke(it: UserSessionModel): String? = it.refreshSessionKey
}
