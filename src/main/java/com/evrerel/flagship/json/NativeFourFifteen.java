/*
 * Holds one content URL read from the JSON key "contenturl".
 */
package com.evrerel.flagship.json;

public class NativeFourFifteen {
    public String contenturl;

    public String getContentUrl() {
        return this.contenturl;
    }
}
