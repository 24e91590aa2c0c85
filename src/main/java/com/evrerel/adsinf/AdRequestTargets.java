/*
 * Holds the targeting values for one ad request as public fields that callers can set directly or
 * read through getters. Setters exist just for contentUrl and simpleCustomTargetsMap; every other
 * field is assigned directly. Every field except categoryExclusionList starts as null, and the
 * three nested enums give the typed choices for gender and the two audience flags.
 */
package com.evrerel.adsinf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdRequestTargets {


    /**
     * Unlike a boolean, this field and the next can hold three states (TRUE, FALSE or null), and
     * they stay null until assigned.
     */
    public FamilySetting isDesignedForFamilies;
    public ChildDirected childDirectedTreatment;
    public enum Gender { MALE, FEMALE, UNKNOWN }

    public String publisherProvidedId;
    public String requestAgent;
    public Gender gender;
    public String contentUrl;
    /**
     * Starts as an empty mutable list so callers can add exclusions without a null check; the
     * getter returns this same list object, so changes to the returned list show up here.
     */
    public List<String> categoryExclusionList = new ArrayList<>();
    public Map<String, List<String>> customTargetsMap;
    public Map<String, String> simpleCustomTargetsMap;

    public AdRequestTargets() {
    }

    public List<String> getCategoryExclusionList() {
        return categoryExclusionList;
    }
    public FamilySetting getIsDesignedForFamilies() {
        return isDesignedForFamilies;
    }
    public ChildDirected getChildDirectedTreatment() {
        return childDirectedTreatment;
    }
    public String getContentUrl() {
        return contentUrl;
    }
    public String getRequestAgent() {
        return requestAgent;
    }
    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public Map<String, List<String>> getCustomTargetsMap() {
        return customTargetsMap;
    }

    public Map<String, String> getSimpleCustomTargetsMap() {
        return simpleCustomTargetsMap;
    }
    /**
     * The reader's gender, if known.
     */
    public Gender getGender() {
        return gender;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setSimpleCustomTargetsMap(Map<String, String> simpleCustomTargetsMap) {
        this.simpleCustomTargetsMap = simpleCustomTargetsMap;
    }

    public void getBirthday() {
    }

    public enum ChildDirected { TRUE, FALSE}
    public enum FamilySetting { TRUE, FALSE }





}
