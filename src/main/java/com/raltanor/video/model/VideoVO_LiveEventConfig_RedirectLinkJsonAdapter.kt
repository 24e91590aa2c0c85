/*
 * Converts between a JSON object and VideoVO.LiveEventConfig.RedirectLink with Moshi, reading and
 * writing only "title" and "url" through one shared String adapter. Other keys are skipped and
 * missing ones stay null.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reflects [VideoVO.LiveEventConfig.RedirectLink]
 */
internal class VideoVO_LiveEventConfig_RedirectLinkJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideoVO.LiveEventConfig.RedirectLink>() {
	private val options: JsonReader.Options = JsonReader.Options.of("title",
            "url")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

	/**
	 * If "title" or "url" occurs twice, the later value overwrites the earlier one.
	 */
	override fun fromJson(reader: JsonReader): VideoVO.LiveEventConfig.RedirectLink? = reader.run {
		beginObject()
		var title: String? = null
		var url: String? = null
		while (hasNext()) {
			when (selectName(options)) {
				0 -> title = stringAdapter.fromJson(this)
				1 -> url = stringAdapter.fromJson(this)
				-1 -> {
					skipName()
					skipValue()
				}
			}
		}
		endObject()
		VideoVO.LiveEventConfig.RedirectLink(title, url)
	}

	override fun toJson(writer: JsonWriter, value: VideoVO.LiveEventConfig.RedirectLink?) {
		// Both properties are always written, null or not, in the same order that fromJson reads
		// them.
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.run {
			beginObject()
			name("title")
			stringAdapter.toJson(this, value.title)
			name("url")
			stringAdapter.toJson(this, value.url)
			endObject()
		}
	}

	/**
	 * 58 is the exact length: 21 for the prefix, 36 for "VideoVO.LiveEventConfig.RedirectLink" and
	 * 1 for ')'.
	 */
	override fun toString(): String = buildString(58) {
		append("GeneratedJsonAdapter(")
		append("VideoVO.LiveEventConfig.RedirectLink")
		append(')')
	}
}
