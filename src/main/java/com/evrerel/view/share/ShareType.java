package com.evrerel.view.share;

/**
 * Kind of share target the user picked; each may carry its own subject and message.
 */
public enum ShareType {
    Generic,
    Email,
    Facebook,
    Other
}
