/*
 * Enumerates prop analytics variables, each holding either a numeric slot with key null or a
 * string key with number 0, depending on which constructor set it. getVariable returns the name
 * chosen by the translator in MeasurementBase.sTranslator, which must be assigned first.
 */
package com.evrerel.flagship.analyticsbase;

public enum Props {
    PAGE_NAME("pageName"),
    CHANNEL("channel"),
    SERVER("server"),
    PAGE_TYPE("pageType"),
    CONTENT_TYPE(3),
    CONTENT_SOURCE(4),
    CONTENT_AUTHOR(5),
    SEARCHED_KEYWORD(6),
    APP_VERSION_NUMBER(10),
    CONNECTION_TYPE(11),
    PAGE_FORMAT(14),
    ANDROID_VERSION(16),
    ORIENTATION(19),
    NIGHT_MODE(21),
    BLOG_NAME(25),
    PREV_PAGE(29),
    PUSH_KICKER(35),
    USER_AGENT(36),
    USER_NEWSPAPER_SUBSCRIPTION_STATUS(38),
    /**
     * USER_DETAILED_TYPE and USER_LOGIN_STATUS both carry 42, so the number alone cannot tell them
     * apart.
     */
    USER_DETAILED_TYPE(42),
    USER_LOGIN_STATUS(42),
    BIRTH_YEAR(44),
    ZIP_CODE(45),
    COUNTRY(46),
    CONTENT_SUBSECTION(54),
    CONTENT_INTERFACE(55),
    ANALYTICS_ID(57),
    PUSH_TIMESTAMP(58),
    METER_COUNT(64),
    USER_SUBSCRIBER_STATUS(65),
    METERED(66),
    GOOGLE_INDEXING(73),
    USER_DEVICE_ID(74),
    USER_NAME(75),
    /**
     * Listed after 75 although its number is 51, and SIGNIN_MEDIUM follows with 33, so constant
     * order is not numeric order.
     */
    PATH_TO_VIEW(51),
    SIGNIN_MEDIUM(33),
    SECTION_NAME("sectionName"),
    NAV_TYPE("navType"),
    PAGE_TITLE("title"),
    PREV_SECTION("prevSectionName"),
    PREV_SLUG("prevSlug"),
    SCREEN_SIZE("screen.size"),
    DFP_ID("dfpId"),
    PREV_CONTENT_TYPE("prev_content_type"),
    ACCESS_LEVEL("accessLevel"),
    ANONYMOUS_USER_ID("anonID"),
    AUTHOR("author"),
    SLUG("slug"),
    APP_MAJOR_VERSION("appMajorVersion"),
    APP_MINOR_VERSION("appMinorVersion"),
    APP_BUILD_VERSION("appBuildVersion"),
    PAGEBUILDER_DIRECTORY("directory"),
    SUBSCRIPTION_START_DATE("");
    public static final String PREFIX = "prop";

    /**
     * Stays 0 for every string-keyed constant.
     */
    public int number = 0;
    public String key;

    Props(int number){
        this.number = number;
    }
    Props(String key){
        this.key = key;
    }

    public String getVariable(){
        return MeasurementBase.sTranslator.getPropName(this);
    }
}
