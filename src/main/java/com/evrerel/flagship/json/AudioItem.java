/*
 * Audio article item that carries six stream URLs, one for each voice (male or female) in three
 * language variants. ArticleItemDeserializer maps the type name "audio" to this class. Each field
 * comes from its snake_case JSON key and stays null when that key is absent. The getters return
 * the fields unchanged, with no fallback from one variant to another.
 */
package com.evrerel.flagship.json;

import com.google.gson.annotations.SerializedName;

public final class AudioItem extends BaseItem {

    /**
     * The unprefixed male and female keys hold the default-language streams, while the other four
     * carry a language word in their keys.
     */
    @SerializedName("stream_url_male") public String streamUrlMale;
    @SerializedName("stream_url_female") public String streamUrlFemale;
    @SerializedName("stream_url_french_male") public String streamUrlFrenchMale;
    @SerializedName("stream_url_french_female") public String streamUrlFrenchFemale;
    @SerializedName("stream_url_mandarin_male") public String streamUrlMandarinMale;
    @SerializedName("stream_url_mandarin_female") public String streamUrlMandarinFemale;

    public final String getStreamUrlMale() {
        return this.streamUrlMale;
    }

    public final String getStreamUrlFemale() {
        return this.streamUrlFemale;
    }

    public final String getStreamUrlFrenchMale() {
        return this.streamUrlFrenchMale;
    }

    public final String getStreamUrlFrenchFemale() {
        return this.streamUrlFrenchFemale;
    }

    public final String getStreamUrlMandarinMale() {
        return this.streamUrlMandarinMale;
    }

    public final String getStreamUrlMandarinFemale() {
        return this.streamUrlMandarinFemale;
    }

}
