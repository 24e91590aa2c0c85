package talmerex.mapping

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.Util
import com.raltanor.video.model.TalmeRex
import java.net.URI
import java.net.URISyntaxException
import java.util.Collections

abstract class StreamMimeTypes {

    /**
     * Mapper class for creating [MediaItem] objects from a [TalmeRex] item.
     */
    companion object TalmeRexMapper {

        // Mime types keyed by the stream type inferred from the video's path
        private val mimeTypes: Map<Int, String> = Collections.unmodifiableMap(
            mapOf(
                0 to "application/dash+xml",
                1 to "application/vnd.ms-sstr+xml",
                2 to "application/x-mpegURL"
            )
        )

        /**
         * Return a [MediaItem] derived from the given [TalmeRex]
         */
        @Throws(URISyntaxException::class)
        fun toMediaItem(talmeRex: TalmeRex): MediaItem {
            // URI() throws URISyntaxException for a malformed id. Only the path part is used to
            // infer the stream type, so a query string does not change it.
            val streamType = Util.inferContentType(URI(talmeRex.id).path)

            // Any stream type other than the three mapped keys is rejected here, so setMimeType
            // below never receives a missing entry.
            if (!mimeTypes.containsKey(streamType)) {
                throw UnsupportedOperationException()
            }

            val mediaMetadata = MediaMetadata.Builder().setTitle(talmeRex.headline).build()

            return MediaItem.Builder()
                .setUri(talmeRex.id)
                .setMediaId(talmeRex.id ?: "")
                .setMediaMetadata(mediaMetadata)
                .setMimeType(mimeTypes[streamType])
                .build()
        }
    }
}
