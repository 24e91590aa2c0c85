/*
 * Choice of plain or TLS transport for tracker requests.
 */
package com.obbetro.listener.tracker;

public enum MConstants$RequestSecurity {
    HTTP,
    HTTPS;
}
