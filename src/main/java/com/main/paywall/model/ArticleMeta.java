/*
 * Holds an article's URL and access level, and maps the colour-named access levels to metering
 * codes.
 */
package com.main.paywall.model;

public class ArticleMeta {
    public String url;
    public String access;

    public ArticleMeta(String inUrl, String inAccess) {
        url = inUrl;
        access = inAccess;
    }

    /**
     * Unknown levels pass through unchanged and null gives null; for example both "green" and
     * "evergreen" give "freeForAll".
     */
    public static final String getMeteringCode(String access){
        String meteringCode = null;
        if("red".equals(access)){
            meteringCode = "paidOnly";
        }else if("yellow".equals(access)){
            meteringCode = "meteredThenPaid";
        }else if("mellow".equals(access)){
            meteringCode = "meteredThenFree";
        }else if("green".equals(access) || "evergreen".equals(access)){
            meteringCode = "freeForAll";
        }else{
            meteringCode = access;
        }
        return meteringCode;
    }
}
