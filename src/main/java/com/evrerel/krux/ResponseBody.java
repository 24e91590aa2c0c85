/*
 * Base body type that exposes a Settings object; GetResponseBody extends it unchanged.
 */
package com.evrerel.krux;

public class ResponseBody {

    public Settings settings;

    public final Settings getSettings() {
        return this.settings;
    }
}
