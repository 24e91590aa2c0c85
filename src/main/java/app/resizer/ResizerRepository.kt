/*
 * Turns a ResizerService call into a Result. It builds a single-photo ResizerRequestBody from the
 * image URL and options, calls the service, and maps the response to Success or Failure.
 */
package app.resizer

import android.content.res.Resources
import com.telravex.android.data.service.resizer.ResizerRequestBody
import com.telravex.android.data.service.resizer.ResizerService
import com.telravex.android.domain.model.Result

class ResizerRepository(private val service: ResizerService) {

    suspend fun resizeImage(imageUrl: String, optionsRequest: ResizerRequestBody.PhotoRequest.OptionsRequest) = try {

        val r = ResizerRequestBody(
            photos = listOf(
                ResizerRequestBody.PhotoRequest(src = imageUrl,
                    options = optionsRequest)
            )
        )

        val response = service.getResizerUrl(r)

        // A successful response with a null body yields Failure(NotFoundException). An
        // unsuccessful response yields Failure(IllegalStateException).
        if(response.isSuccessful) response.body()?.let {
            Result.Success(it)
        } ?: Result.Failure(cause = Resources.NotFoundException())
        else Result.Failure(cause = IllegalStateException())
    } catch (e: Exception) {
        // Any Exception thrown while building or sending the request becomes a Failure instead of
        // propagating to the caller.
        Result.Failure(cause = e)
    }
}
