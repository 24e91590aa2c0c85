/*
 * Carries the flat set of ad targeting strings attached to an AdItem, each bound to its own JSON
 * key and returned by a matching getter. Every field is final and filled once by the constructor.
 */
package com.evrerel.flagship.features.sections.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AdProperties implements Serializable {

    public final String getAdpg() {
        return adpg;
    }

    @SerializedName("adpg")
    public final String adpg;


    public final String getArena() {
        return arena;
    }

    @SerializedName("arena")
    public final String arena;

    public final String getCsnd() {
        return csnd;
    }

    @SerializedName("csnd")
    public final String csnd;

    public final String getDesign() {
        return design;
    }

    @SerializedName("design")
    public final String design;

    public final String getLogstat() {
        return Logstat;
    }

    /**
     * Several keys here are capitalized, such as "Logstat", "Pgtype", "Section" and "Subsection".
     * Gson matches keys case-sensitively, so a lowercase key in the JSON is not bound.
     */
    @SerializedName("Logstat")
    public final String Logstat;

    public final String getPgtype() {
        return Pgtype;
    }

    @SerializedName("Pgtype")
    public final String Pgtype;


    public final String getPos() {
        return pos;
    }

    /**
     * Reading accepts either "pos" or "Pos", while writing always emits "pos". If a payload
     * carries both keys, the one read last supplies the value.
     */
    @SerializedName(value = "pos", alternate = { "Pos" })
    public final String pos;

    public final String getPp0() {
        return pp0;
    }

    @SerializedName("pp0")
    public final String pp0;

    public final String getPp1() {
        return pp1;
    }

    @SerializedName("pp1")
    public final String pp1;

    public final String getPtype() {
        return ptype;
    }

    @SerializedName("ptype")
    public final String ptype;

    public final String getSection() {
        return Section;
    }

    @SerializedName("Section")
    public final String Section;

    public final String getSlt_app() {
        return slt_app;
    }

    /**
     * The JSON key "SLT-APP" contains a hyphen, which a Java name cannot hold, so it binds to
     * slt_app.
     */
    @SerializedName("SLT-APP")
    public final String slt_app;

    public final String getSubsection() {
        return Subsection;
    }

    @SerializedName("Subsection")
    public final String Subsection;


    /**
     * Arguments follow this order, not the field order above: arena, pp0, pp1, adpg, pos, and so
     * on, with Logstat last. All thirteen are Strings, so swapping two still compiles.
     */
    public AdProperties(String arena, String pp0, String pp1, String adpg, String pos,
                        String slt_app, String ptype, String design, String csnd,
                        String Pgtype, String Section, String Subsection, String Logstat) {
        this.arena = arena;
        this.pp0 = pp0;
        this.pp1 = pp1;
        this.adpg = adpg;
        this.pos = pos;
        this.slt_app = slt_app;
        this.ptype = ptype;
        this.design = design;
        this.csnd = csnd;
        this.Pgtype = Pgtype;
        this.Section = Section;
        this.Subsection = Subsection;
        this.Logstat = Logstat;
    }
}
