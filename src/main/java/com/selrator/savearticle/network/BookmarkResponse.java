/*
 * Bookmark call result wrapping the boolean result JSON field, with equals, hashCode and toString
 * all based on that value.
 */
package com.selrator.savearticle.network;

import com.google.gson.annotations.SerializedName;

public final class BookmarkResponse {

    @SerializedName("result")
    public boolean result;

    public final boolean getResult() {
        return this.result;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BookmarkResponse) {
                BookmarkResponse response = (BookmarkResponse) other;
                return this.result == response.result;
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Gives 1 for true and 0 for false, so objects that are equal share a hash.
     */
    public int hashCode() {
        boolean result = this.result;
        return result ? 1 : 0;
    }

    public String toString() {
        return "BookmarkResponse(result=" + this.result + ")";
    }
}
