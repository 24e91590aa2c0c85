package app.comments.remote

import app.environment.AppSettings
import app.session2.SessionUseCase
import com.telravex.android.data.service.paywall.GameService

/**
 * The comments token from the users service's single sign-on, for the session's cookie and the
 * config's comments app id and secret; empty when the service gives none.
 */
class CommentsRemoteDataSourceImpl(
    private val gameService: GameService,
    private val environmentManager: AppSettings,
    private val sessionUseCase: SessionUseCase
) : CommentsRemoteDataSource {

    override suspend fun getAccessToken(): String {
        val session = sessionUseCase.getUserSession()
        val response = gameService.getJwtCoral(session.cookie, environmentManager.getPlatform(), environmentManager.getCoralAppSecret())
        return response.body()?.token.orEmpty()
    }
}
