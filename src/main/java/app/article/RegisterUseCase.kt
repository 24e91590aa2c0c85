package app.article

import com.telravex.android.domain.model.Result
import kotlinx.coroutines.flow.Flow

/**
 * Creates an account (RegisterUseCaseImpl): Success with the new user's RegisterModel, RegisterError
 * when the service rejects a field, Failure otherwise.
 */
interface RegisterUseCase {
    fun registerUser(firstName: String, lastName: String, email: String, password: String): Flow<Result<*>>
}
