/*
 * Empty final class; the banner builder can hold an instance, which carries no data.
 */
package com.evrerel.adsinf;

public final class NetworkExtras {
}
