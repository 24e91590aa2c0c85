package com.evrerel.flagship.features.articles.models;

/**
 * The text block being built: where it starts in the builder, its style type and how many
 * paragraphs it holds so far.
 */
public class TextBlockInfo {
  public int start;
  public String type;
  public int paragraphCount;
}
