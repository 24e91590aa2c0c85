package registerusecase

import app.article.RegisterUseCase
import com.telravex.android.data.service.register.RegisterRequestBody
import com.telravex.android.data.service.register.RegisterService
import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import registermapper.RegisterResponseMapper

/**
 * Posts the new account to the user-management service. A refused field (the error body names it)
 * comes back as RegisterError; any other failure, a network error included, as Failure.
 */
class RegisterUseCaseImpl(
    private val service: RegisterService,
    private val mapper: RegisterResponseMapper
) : RegisterUseCase {

    override fun registerUser(firstName: String, lastName: String, email: String, password: String): Flow<Result<*>> = flow {
        val result = try {
            val response = service.createUser(RegisterRequestBody(firstName, lastName, email, password))
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.Success(mapper.responseToDomain(body))
            } else {
                mapper.stringToDomain(response.errorBody()?.string())?.let { Result.RegisterError(it) }
                    ?: Result.Failure(response.code(), response.message())
            }
        } catch (e: Exception) {
            Result.Failure(msg = e.message, cause = e)
        }
        emit(result)
    }
}
