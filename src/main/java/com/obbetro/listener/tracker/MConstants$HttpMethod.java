/*
 * HTTP verbs a tracker request can use.
 */
package com.obbetro.listener.tracker;

public enum MConstants$HttpMethod {
    GET,
    POST;
}
