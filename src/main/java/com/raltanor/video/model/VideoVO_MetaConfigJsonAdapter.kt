/*
 * Converts between a JSON object and VideoVO.MetaConfig with Moshi, covering fifteen properties.
 * Three are nested objects with their own adapters, eight are Strings, three are string lists and
 * one is an Int. fromJson takes keys in any order, maps each through the options index to its
 * local, skips unknown ones and builds the object positionally. toJson writes all fifteen names in
 * options order, and keeping the options list, when indices and constructor arguments aligned is
 * what puts each value in the right field.
 */
package com.raltanor.video.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reflects [VideoVO.MetaConfig]
 */
internal class VideoVO_MetaConfigJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VideoVO.MetaConfig>() {
	/**
	 * Indices run 0 to 14 in this order, so "order" is 4 and "topic" is 14; unlisted keys give -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("distributor",
            "editor",
            "ideology",
            "keywords",
            "order",
            "playlists",
            "primarySiteNode",
            "secondarySiteNode",
            "section",
            "sectionDisplayName",
            "sectionURL",
            "sentiment",
            "subsection",
            "tags",
            "topic")

	private val distributorAdapter: JsonAdapter<VideoVO.MetaConfig.Distributor?> =
            moshi.adapter(VideoVO.MetaConfig.Distributor::class.java, emptySet(), "distributor")

	private val editorAdapter: JsonAdapter<VideoVO.MetaConfig.Editor?> =
            moshi.adapter(VideoVO.MetaConfig.Editor::class.java, emptySet(), "editor")

	/**
	 * This adapter is shared by all eight String properties, from "ideology" to "subsection".
	 */
	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "ideology")

	/**
	 * The same List<String> adapter serves "keywords", "playlists" and "tags".
	 */
	private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "keywords")

	/**
	 * The boxed Int type lets a JSON null read as null. A number that is not a whole value within
	 * Int range makes reading fail.
	 */
	private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "order")

	private val topicAdapter: JsonAdapter<VideoVO.MetaConfig.Topic?> =
            moshi.adapter(VideoVO.MetaConfig.Topic::class.java, emptySet(), "topic")

	/**
	 * Each local starts null, so an absent key yields a null property; if a key appears twice, the
	 * later value overwrites the earlier.
	 */
	override fun fromJson(reader: JsonReader): VideoVO.MetaConfig? = reader.run {
		beginObject()
		var distributor: VideoVO.MetaConfig.Distributor? = null
		var editor: VideoVO.MetaConfig.Editor? = null
		var ideology: String? = null
		var keywords: List<String>? = null
		var order: Int? = null
		var playlists: List<String>? = null
		var primarySiteNode: String? = null
		var secondarySiteNode: String? = null
		var section: String? = null
		var sectionDisplayName: String? = null
		var sectionURL: String? = null
		var sentiment: String? = null
		var subsection: String? = null
		var tags: List<String>? = null
		var topic: VideoVO.MetaConfig.Topic? = null
		while (hasNext()) {
			when (selectName(options)) {
				0 -> distributor = distributorAdapter.fromJson(this)
				1 -> editor = editorAdapter.fromJson(this)
				2 -> ideology = stringAdapter.fromJson(this)
				3 -> keywords = listOfStringAdapter.fromJson(this)
				4 -> order = integerAdapter.fromJson(this)
				5 -> playlists = listOfStringAdapter.fromJson(this)
				6 -> primarySiteNode = stringAdapter.fromJson(this)
				7 -> secondarySiteNode = stringAdapter.fromJson(this)
				8 -> section = stringAdapter.fromJson(this)
				9 -> sectionDisplayName = stringAdapter.fromJson(this)
				10 -> sectionURL = stringAdapter.fromJson(this)
				11 -> sentiment = stringAdapter.fromJson(this)
				12 -> subsection = stringAdapter.fromJson(this)
				13 -> tags = listOfStringAdapter.fromJson(this)
				14 -> topic = topicAdapter.fromJson(this)
				-1 -> {
					// Unknown keys are consumed in two steps, name then value, which leaves the
					// reader at the next key or the closing brace.
					skipName()
					skipValue()
				}
			}
		}
		endObject()
		// Because the call is positional, reordering constructor parameters without changing this
		// line would silently swap same-typed values such as section and subsection.
		VideoVO.MetaConfig(distributor, editor, ideology, keywords, order, playlists, primarySiteNode,
            secondarySiteNode, section, sectionDisplayName, sectionURL, sentiment, subsection, tags, topic)
	}

	override fun toJson(writer: JsonWriter, value: VideoVO.MetaConfig?) {
		// This throws on a null MetaConfig. The nested adapters receive possibly-null properties
		// and decide for themselves how to write them.
		value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		writer.run {
			beginObject()
			name("distributor")
			distributorAdapter.toJson(this, value.distributor)
			name("editor")
			editorAdapter.toJson(this, value.editor)
			name("ideology")
			stringAdapter.toJson(this, value.ideology)
			name("keywords")
			listOfStringAdapter.toJson(this, value.keywords)
			name("order")
			integerAdapter.toJson(this, value.order)
			name("playlists")
			listOfStringAdapter.toJson(this, value.playlists)
			name("primarySiteNode")
			stringAdapter.toJson(this, value.primarySiteNode)
			name("secondarySiteNode")
			stringAdapter.toJson(this, value.secondarySiteNode)
			name("section")
			stringAdapter.toJson(this, value.section)
			name("sectionDisplayName")
			stringAdapter.toJson(this, value.sectionDisplayName)
			name("sectionURL")
			stringAdapter.toJson(this, value.sectionURL)
			name("sentiment")
			stringAdapter.toJson(this, value.sentiment)
			name("subsection")
			stringAdapter.toJson(this, value.subsection)
			name("tags")
			listOfStringAdapter.toJson(this, value.tags)
			name("topic")
			topicAdapter.toJson(this, value.topic)
			endObject()
		}
	}

	/**
	 * 40 = 21 for "GeneratedJsonAdapter(" + 18 for "VideoVO.MetaConfig" + 1 for ')'.
	 */
	override fun toString(): String = buildString(40) {
		append("GeneratedJsonAdapter(")
		append("VideoVO.MetaConfig")
		append(')')
	}
}
