/*
 * Stores a flat set of string attributes for one media item. It extends MediaItem with URL,
 * version, platform and device constraint, message, parameter, image and local folder path fields.
 * Every field is public and also has a plain getter and setter that neither convert nor validate,
 * so both routes see the same value. Each field starts as null until set.
 */
package com.evrerel.flagship.features.articles.models;

public class ArWikitudeModelItem extends MediaItem {
  public String experience;
  public String headline;
  public String fullcaption;
  public String experienceurl;
  public String bundleurl;
  /**
   * Kept as raw text: nothing here parses or compares it, so any version ordering has to be done
   * by the caller.
   */
  public String requiredversion;
  /**
   * A folder path rather than a URL; its getter and setter sit at the end of the class instead of
   * beside the field.
   */
  public String bundleFolderPath;
  /**
   * Platforms and device classes are each one string, not a list, so any splitting into separate
   * values happens outside this class.
   */
  public String osplatforms;
  public String deviceclasses;
  public String deviceunsupportedmessage;
  /**
   * Opaque text; nothing in this class parses it.
   */
  public String parameters;
  public String imageurl;

  public String getExperience() {
    return experience;
  }

  public void setExperience(String experience) {
    this.experience = experience;
  }

  public String getHeadline() {
    return headline;
  }

  public void setHeadline(String headline) {
    this.headline = headline;
  }

  public String getFullcaption() {
    return fullcaption;
  }

  public void setFullcaption(String fullcaption) {
    this.fullcaption = fullcaption;
  }

  public String getExperienceurl() {
    return experienceurl;
  }

  public void setExperienceurl(String experienceurl) {
    this.experienceurl = experienceurl;
  }

  public String getBundleurl() {
    return bundleurl;
  }

  public void setBundleurl(String bundleurl) {
    this.bundleurl = bundleurl;
  }

  public String getRequiredversion() {
    return requiredversion;
  }

  public void setRequiredversion(String requiredversion) {
    this.requiredversion = requiredversion;
  }

  public String getOsplatforms() {
    return osplatforms;
  }

  public void setOsplatforms(String osplatforms) {
    this.osplatforms = osplatforms;
  }

  public String getDeviceclasses() {
    return deviceclasses;
  }

  public void setDeviceclasses(String deviceclasses) {
    this.deviceclasses = deviceclasses;
  }

  public String getDeviceunsupportedmessage() {
    return deviceunsupportedmessage;
  }

  public void setDeviceunsupportedmessage(String deviceunsupportedmessage) {
    this.deviceunsupportedmessage = deviceunsupportedmessage;
  }

  public String getParameters() {
    return parameters;
  }

  public void setParameters(String parameters) {
    this.parameters = parameters;
  }

  public String getImageurl() {
    return imageurl;
  }

  public void setImageurl(String imageurl) {
    this.imageurl = imageurl;
  }

  public String getBundleFolderPath() {
    return bundleFolderPath;
  }

  public void setBundleFolderPath(String bundleFolderPath) {
    this.bundleFolderPath = bundleFolderPath;
  }
}
