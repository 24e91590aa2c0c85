package com.selrator.config;

/**
 * One size of the image service in the app config ("imageConfigs"): the width and height that
 * resized images are requested at.
 */
public class ImageConfig {
    public int imgWidth;
    public int imgHeight;
}
