package com.evrerel.adsinf;

/**
 * An ad size in dp, read from the ads config as {"w": ..., "h": ...}.
 */
public class AdDimension {
    public int w;
    public int h;

    public AdDimension(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
