/*
 * Five boxed Integer values with read-only getters; because they are boxed, each can stay null
 * when not assigned. Their names match the Parameters codes al, cd, dc, re and sh.
 */
package com.evrerel.krux;

public final class Settings {

    public Integer al;

    public Integer cd;

    public Integer dc;

    public Integer re;

    public Integer sh;

    public final Integer getAl() {
        return this.al;
    }

    public final Integer getCd() {
        return this.cd;
    }

    public final Integer getDc() {
        return this.dc;
    }

    public final Integer getRe() {
        return this.re;
    }

    public final Integer getSh() {
        return this.sh;
    }
}
