/*
 * Mutable bag of ad targeting string values. All 17 fields are public, and only 9 have accessors
 * (ekw, adpg, pp0 to pp3, atpc, pv2 and arena). The other 8 are read and written directly.
 */
package com.evrerel.flagship.json;

import java.io.Serializable;

public class AdsAdditionalProperties implements Serializable {
    /**
     * No serialized names are declared, so reflection-based mappers such as Gson match these
     * fields by their exact names, capitals included. Renaming Pageurl, Pgtype, Tag, Logstat,
     * Section, Subsection or Keyword changes the key they bind to.
     */
    public String Pageurl;
    public String ekw;
    public String adpg;
    public String Pgtype;
    public String Tag;
    public String cid;
    public String Logstat;
    public String pp0;
    public String pp1;
    public String pp2;
    public String pp3;
    public String atpc;
    public String pv2;
    public String arena;
    public String Section;
    public String Subsection;
    public String Keyword;

    public String getEkw() {
        return ekw;
    }

    /**
     * Setters assign the value as given without checks, so null and empty strings are stored as
     * they are.
     */
    public void setEkw(String ekw) {
        this.ekw = ekw;
    }

    public String getAdpg() {
        return adpg;
    }

    public void setAdpg(String adpg) {
        this.adpg = adpg;
    }

    public String getPp0() {
        return pp0;
    }

    public void setPp0(String pp0) {
        this.pp0 = pp0;
    }

    public String getPp1() {
        return pp1;
    }

    public void setPp1(String pp1) {
        this.pp1 = pp1;
    }

    public String getPp2() {
        return pp2;
    }

    public void setPp2(String pp2) {
        this.pp2 = pp2;
    }

    public String getPp3() {
        return pp3;
    }

    public void setPp3(String pp3) {
        this.pp3 = pp3;
    }

    public String getAtpc() {
        return atpc;
    }

    public void setAtpc(String atpc) {
        this.atpc = atpc;
    }

    public String getArena() {
        return arena;
    }

    public void setArena(String arena) {
        this.arena = arena;
    }

    public String getPv2() {
        return pv2;
    }

    public void setPv2(String pv2) {
        this.pv2 = pv2;
    }
}
