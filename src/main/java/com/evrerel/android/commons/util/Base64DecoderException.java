package com.evrerel.android.commons.util;

/**
 * Exception thrown when there's a problem decoding a Base64 string.
 */
public class Base64DecoderException extends Exception {
    /**
     * Fixed serial version; change it only when the serialized form of this exception changes.
     */
    public static final long serialVersionUID = 1L;
}
