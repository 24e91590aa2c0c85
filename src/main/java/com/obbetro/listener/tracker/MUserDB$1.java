/*
 * Default user-database record, built as a map: no segments, meter count and threshold both "0",
 * one page view, zero update timestamps and interval, marked as coming from cache and not from a
 * fetch.
 */
package com.obbetro.listener.tracker;

import java.util.ArrayList;

public class MUserDB$1 extends MUtil.MapDef {
    public MUserDB$1(MUserDB userDB) {
        put("segments", new ArrayList());
        put("meterData", new MUtil.MapDef() {
            {
                put("meterCount", "0");
                put("meterThreshold", "0");
            }
        });
        put("pageViews", Integer.valueOf(1));
        put("updateTS", Long.valueOf(0));
        put("nextUpdate", Integer.valueOf(0));
        put("nextUpdateTS", Long.valueOf(0));
        put("fromCache", Boolean.valueOf(true));
        put("userDBFetch", Boolean.valueOf(false));
    }
}
