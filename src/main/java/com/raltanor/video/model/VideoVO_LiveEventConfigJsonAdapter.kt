/*
 * Converts between a JSON object and VideoVO.LiveEventConfig with Moshi. fromJson matches each key
 * against the options table and decodes its value with an adapter that Moshi supplied at
 * construction. It then passes the collected locals to the constructor, while toJson writes the
 * same eleven names in the same order. The options index, the when branches and the constructor
 * argument order must stay in step, so changing a property means editing all three.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reflects [VideoVO.LiveEventConfig]
 */
internal class VideoVO_LiveEventConfigJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideoVO.LiveEventConfig>() {
	/**
	 * selectName returns a name's index in this list, e.g. 1 for "displayDate" and 10 for
	 * "youtubeStreamId"; any other key gives -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("closedCaptionsIngestionUrl",
        "displayDate",
        "draft",
        "redirectLink",
        "streamName",
        "streams",
        "uuid",
        "videoContentId",
        "youtubeEventId",
        "youtubeEventState",
        "youtubeStreamId")

	/**
	 * This one adapter decodes and encodes all eight String properties, not just the one named in
	 * the last argument.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "closedCaptionsIngestionUrl")

	private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "displayDate")

	private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "draft")

	private val redirectLinkAdapter: JsonAdapter<VideoVO.LiveEventConfig.RedirectLink?> =
            moshi.adapter(VideoVO.LiveEventConfig.RedirectLink::class.java, emptySet(), "redirectLink")

	private val streamsAdapter: JsonAdapter<List<VideoVO.VideoStreamVO>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, VideoVO.VideoStreamVO::class.java),
            emptySet(), "streams")

	/**
	 * Absent keys leave their local at null, and a key repeated in the input keeps its last value.
	 */
	override fun fromJson(reader: JsonReader): VideoVO.LiveEventConfig? = reader.run {
		beginObject()
		var closedCaptionsIngestionUrl: String? = null
		var displayDate: Long? = null
		var draft: Boolean? = null
		var redirectLink: VideoVO.LiveEventConfig.RedirectLink? = null
		var streamName: String? = null
		var streams: List<VideoVO.VideoStreamVO>? = null
		var uuid: String? = null
		var videoContentId: String? = null
		var youtubeEventId: String? = null
		var youtubeEventState: String? = null
		var youtubeStreamId: String? = null
		while (hasNext()) {
			when (selectName(options)) {
				0 -> closedCaptionsIngestionUrl = stringAdapter.fromJson(this)
				1 -> displayDate = longAdapter.fromJson(this)
				2 -> draft = booleanAdapter.fromJson(this)
				3 -> redirectLink = redirectLinkAdapter.fromJson(this)
				4 -> streamName = stringAdapter.fromJson(this)
				5 -> streams = streamsAdapter.fromJson(this)
				6 -> uuid = stringAdapter.fromJson(this)
				7 -> videoContentId = stringAdapter.fromJson(this)
				8 -> youtubeEventId = stringAdapter.fromJson(this)
				9 -> youtubeEventState = stringAdapter.fromJson(this)
				10 -> youtubeStreamId = stringAdapter.fromJson(this)
				-1 -> {
					// skipName consumes the unmatched name and skipValue the whole value, nested
					// objects and arrays included, so the loop resumes at the next key.
					skipName()
					skipValue()
				}
			}
		}
		endObject()
		// Arguments go by position, so this order must match the constructor's parameter order.
		VideoVO.LiveEventConfig(closedCaptionsIngestionUrl, displayDate, draft, redirectLink, streamName, streams, uuid, videoContentId, youtubeEventId, youtubeEventState, youtubeStreamId)
	}

	/**
	 * A null value throws at once, so nulls must be written through nullSafe(), as the message
	 * says. Null properties still pass through their adapters, and whether they appear in the
	 * output depends on the writer's serializeNulls setting.
	 */
	override fun toJson(writer: JsonWriter, value: VideoVO.LiveEventConfig?) {
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.run {
			beginObject()
			name("closedCaptionsIngestionUrl")
			stringAdapter.toJson(this, value.closedCaptionsIngestionUrl)
			name("displayDate")
			longAdapter.toJson(this, value.displayDate)
			name("draft")
			booleanAdapter.toJson(this, value.draft)
			name("redirectLink")
			redirectLinkAdapter.toJson(this, value.redirectLink)
			name("streamName")
			stringAdapter.toJson(this, value.streamName)
			name("streams")
			streamsAdapter.toJson(this, value.streams)
			name("uuid")
			stringAdapter.toJson(this, value.uuid)
			name("videoContentId")
			stringAdapter.toJson(this, value.videoContentId)
			name("youtubeEventId")
			stringAdapter.toJson(this, value.youtubeEventId)
			name("youtubeEventState")
			stringAdapter.toJson(this, value.youtubeEventState)
			name("youtubeStreamId")
			stringAdapter.toJson(this, value.youtubeStreamId)
			endObject()
		}
	}

	/**
	 * The capacity is the exact result length: 21 for "GeneratedJsonAdapter(", 23 for
	 * "VideoVO.LiveEventConfig" and 1 for ')', giving 45.
	 */
	override fun toString(): String = buildString(45) {
		append("GeneratedJsonAdapter(")
		append("VideoVO.LiveEventConfig")
		append(')')
	}
}
