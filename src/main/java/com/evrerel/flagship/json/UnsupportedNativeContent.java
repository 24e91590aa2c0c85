package com.evrerel.flagship.json;

/**
 * Content of a type the app doesn't show, or that failed to parse.
 */
public class UnsupportedNativeContent extends NativeContent {
}
