/*
 * Converts between a JSON object and VideoVO.MetaConfig.Distributor with Moshi: one free-form map
 * under "additionalProperties" and three Strings. Reading matches keys by options index and skips
 * the rest, and writing emits all four names in the same order.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reflects [VideoVO.MetaConfig.Distributor]
 */
internal class VideoVO_MetaConfig_DistributorJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideoVO.MetaConfig.Distributor>() {
	private val options: JsonReader.Options = JsonReader.Options.of("additionalProperties",
            "category",
            "name",
            "subcategory")

	/**
	 * Map<String, ? extends Object> lets any JSON value sit under each key. Moshi's untyped
	 * reading turns nested objects into maps, arrays into lists and numbers into Double.
	 */
	private val mapAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.subtypeOf(Any::class.java)), emptySet(), "additionalProperties")

	/**
	 * This adapter is used for "category", "name" and "subcategory" alike.
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "category")

	override fun fromJson(reader: JsonReader): VideoVO.MetaConfig.Distributor? = reader.run {
		beginObject()
		var additionalProperties: Map<String, Any?>? = null
		var category: String? = null
		var name: String? = null
		var subcategory: String? = null
		while (hasNext()) {
			when (selectName(options)) {
				// The map holds only what sits under "additionalProperties"; other unlisted
				// top-level keys are not gathered into it but skipped below.
				0 -> additionalProperties = mapAdapter.fromJson(this)
				1 -> category = stringAdapter.fromJson(this)
				2 -> name = stringAdapter.fromJson(this)
				3 -> subcategory = stringAdapter.fromJson(this)
				-1 -> {
					skipName()
					skipValue()
				}
			}
		}
		endObject()
		VideoVO.MetaConfig.Distributor(additionalProperties, category, name, subcategory)
	}

	override fun toJson(writer: JsonWriter, value: VideoVO.MetaConfig.Distributor?) {
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.run {
			beginObject()
			name("additionalProperties")
			mapAdapter.toJson(this, value.additionalProperties)
			name("category")
			stringAdapter.toJson(this, value.category)
			name("name")
			stringAdapter.toJson(this, value.name)
			name("subcategory")
			stringAdapter.toJson(this, value.subcategory)
			endObject()
		}
	}

	/**
	 * 52 = 21 for the prefix + 30 for "VideoVO.MetaConfig.Distributor" + 1 for ')'.
	 */
	override fun toString(): String = buildString(52) {
		append("GeneratedJsonAdapter(")
		append("VideoVO.MetaConfig.Distributor")
		append(')')
	}
}
