package com.evrerel.flagship.features.sections.model;

/**
 * A column of items laid out on the 12-unit grid.
 */
public class Column extends Container {
}
