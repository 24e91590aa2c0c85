/*
 * Item that reports a fixed BorderStyle as its bottom border style; the Lombok-generated equals
 * and hashCode cover the superclass state plus borderStyle.
 */
package com.evrerel.flagship.features.pagebuilder;

import com.evrerel.flagship.features.sections.model.BorderStyle;
import com.evrerel.flagship.features.sections.model.Item;

import lombok.EqualsAndHashCode;

@SuppressWarnings({"WeakerAccess", "unused"})
@EqualsAndHashCode(callSuper = true)
public class BorderItemWrapper extends Item {

  public final BorderStyle borderStyle;

  public BorderItemWrapper(final BorderStyle borderStyle) {
    this.borderStyle = borderStyle;
  }

  @Override
  public BorderStyle getBorderBottomStyle() {
    return borderStyle;
  }
}
