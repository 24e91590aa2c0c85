/*
 * Stand-in for the old Appboy SDK's configuration reader (not served): only a parameter type of the notification
 * factory's older method.
 */
package com.appboy.configuration;

public class AppboyConfigurationProvider {
}
