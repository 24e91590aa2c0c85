/*
 * Scoreboard entry within a feature, read from JSON, holding the two teams' names and logos and
 * the event's id and type. Gson fills the fields after construction, and each field stays null
 * when its key is missing. The getters return the fields unchanged.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ScoreboardFeatureItem extends FeatureItem implements Serializable {

    @SerializedName("away_team_logo") public String awayTeamLogo;

    @SerializedName("away_team_name") public String awayTeamName;

    /**
     * Boxed Integer, so a missing "event_id" reads as null rather than 0, and unboxing it without
     * a check throws.
     */
    @SerializedName("event_id") public Integer eventId;

    @SerializedName("event_type") public String eventType;

    @SerializedName("home_team_logo") public String homeTeamLogo;

    @SerializedName("home_team_name") public String homeTeamName;

    public final String getAwayTeamLogo() {
        return this.awayTeamLogo;
    }

    public final String getAwayTeamName() {
        return this.awayTeamName;
    }

    public final Integer getEventId() {
        return this.eventId;
    }

    public final String getEventType() {
        return this.eventType;
    }

    public final String getHomeTeamLogo() {
        return this.homeTeamLogo;
    }

    public final String getHomeTeamName() {
        return this.homeTeamName;
    }

    /**
     * Every FeatureItem argument is a placeholder: nulls, false and 0. Gson creates the object
     * through this no-argument constructor and then overwrites fields from the JSON.
     */
    protected ScoreboardFeatureItem() {
        super(null, null, null, null, null,
            null, null, null, null, null,
            null, null, null, null, null,
            false, null, null, null, 0);
    }
}
