package com.evrerel.flagship.json;

/**
 * One entry of an article's content list; ArticleItemDeserializer picks the class from "type".
 */
public interface Item {
}
