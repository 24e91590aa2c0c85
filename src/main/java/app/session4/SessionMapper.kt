/*
 * Turns service session data into the domain's UserSessionModel, either from a user record with
 * its extra data or from a whole login HTTP response.
 */
package app.session4

import com.telravex.android.data.service.Extra
import com.telravex.android.data.service.session.LoginResponse
import com.telravex.android.data.service.session.User
import com.telravex.android.domain.model.session.UserSessionModel
import retrofit2.Response

interface SessionMapper {
    fun fromUser(user: User?, extra: Extra?): UserSessionModel

    fun fromResponse(response: Response<LoginResponse>): UserSessionModel
}
