/*
 * Converts register call results into domain models. responseToDomain copies a successful response
 * field by field. stringToDomain parses an error body with Gson, and mapErrorResponse reduces the
 * password and email error objects to single strings through joinErrorMessages.
 */
package com.telravex.android.data.mapper.register

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.telravex.android.data.service.register.Errors
import com.telravex.android.data.service.register.RegisterErrorResponse
import com.telravex.android.data.service.register.RegisterResponse
import com.telravex.android.domain.model.register.Data
import com.telravex.android.domain.model.register.RegisterErrorModel
import com.telravex.android.domain.model.register.RegisterModel
import kotlin.reflect.full.memberProperties
import registermapper.RegisterResponseMapper

class RegisterResponseMapperImpl : RegisterResponseMapper {
    /**
     * Always builds a model despite the nullable return type, copying each field unchanged.
     */
    override fun responseToDomain(response: RegisterResponse): RegisterModel? {
        return RegisterModel(
            lastName = response.lastName,
            isSubscriber = response.isSubscriber,
            prizm = response.prizm,
            displayName = response.displayName,
            chanelName = response.chanelName,
            postalCode = response.postalCode,
            firstName = response.firstName,
            chanelType = response.chanelType,
            countryCode = response.countryCode,
            billingPhoneNumber = response.billingPhoneNumber,
            guid = response.guid,
            correlationId = response.correlationId,
            sfdcAccountId = response.sfdcAccountId,
            email = response.email,
            deliveryPhoneNumber = response.deliveryPhoneNumber
        )
    }

    override fun stringToDomain(errorJson: String?): RegisterErrorModel? {
        val gson = Gson()
        return try {
            val errorResponse: RegisterErrorResponse? = gson.fromJson(
                errorJson,
                object : TypeToken<RegisterErrorResponse?>() {}.type
            )
            // A null parse result gives a null model. Only JsonParseException is turned into null;
            // other exceptions propagate.
            errorResponse?.let { mapErrorResponse(it) }
        } catch (e: JsonParseException) {
            null
        }
    }

    // Joins every non-null property value of the errors object, one per line
    fun joinErrorMessages(errors: Errors?): String? {
        return errors?.let {
            val stringBuilder = StringBuilder()
            // Reads the properties through Kotlin reflection, in the order memberProperties gives
            // them. Every value, the last included, is followed by a line break, so "Too short"
            // and "Needs a digit" give two lines plus a trailing break. A non-null errors object
            // whose properties are all null gives an empty string, not null.
            Errors::class.memberProperties.forEach { prop ->
                val value = prop.get(it)
                if (value != null) {
                    stringBuilder.append("$value\n")
                }
            }
            stringBuilder.toString()
        }
    }

    fun mapErrorResponse(response: RegisterErrorResponse): RegisterErrorModel {
        // When data is missing, Data is still built, with both of its fields null.
        return RegisterErrorModel(
            data = Data(
                password = joinErrorMessages(response.data?.password?.errors),
                email = joinErrorMessages(response.data?.email?.errors)
            ),
            error = response.error,
            message = response.message
        )
    }
}
