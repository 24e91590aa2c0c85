package com.raltanor.video.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class carries advertising configuration data
 */
@Keep
public class AdConfig implements Serializable {
    public boolean adEnabled;
    public String adConfigUrl;

    /**
     * Returns the ad configuration URL.
     *
     * @return the ad configuration URL
     */
    public String getAdConfigUrl() {
        return adConfigUrl;
    }

    /**
     * Indicates whether ads have been enabled.
     *
     * @return {@code true} if ads are enabled; {@code false} otherwise
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    /**
     * Sets whether ads are enabled.
     *
     * @param adEnabled whether ads are enabled
     */
    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    /**
     * Sets the ad configuration URL.
     *
     * @param adConfigUrl the ad configuration URL
     */
    public void setAdConfigUrl(String adConfigUrl) {
        this.adConfigUrl = adConfigUrl;
    }

    /**
     * Equality compares both fields. The getClass check means a subclass instance never equals a
     * plain AdConfig.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        AdConfig adConfig = (AdConfig) other;
        return adEnabled == adConfig.adEnabled &&
            Objects.equals(adConfigUrl, adConfig.adConfigUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal configs hash alike. Change
        // both methods together when adding a field.
        return Objects.hash(adConfigUrl, adEnabled);
    }
}
