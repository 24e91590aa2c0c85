package registermapper

import com.telravex.android.data.service.register.RegisterResponse
import com.telravex.android.domain.model.register.RegisterErrorModel
import com.telravex.android.domain.model.register.RegisterModel

/**
 * Turns the register service's answers into the domain models (RegisterResponseMapperImpl).
 */
interface RegisterResponseMapper {
    fun responseToDomain(response: RegisterResponse): RegisterModel?

    /**
     * The error body's JSON as a RegisterErrorModel; null when it is not one.
     */
    fun stringToDomain(errorJson: String?): RegisterErrorModel?
}
