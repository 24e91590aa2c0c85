/*
 * Extends BaseConfig with a public integer version and a string type.
 */
package com.selrator.config;

import com.evrerel.android.commons.config.BaseConfig;

public class SecureConfig extends BaseConfig {
    public int version;
    public String type;
}
