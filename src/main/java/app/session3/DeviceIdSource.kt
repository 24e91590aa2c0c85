/*
 * Yields the device id as a non-null string on every call.
 */
package app.session3

interface DeviceIdSource {
    fun getOrCreateDeviceId(): String
}
