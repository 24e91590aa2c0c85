/*
 * Supplies a DeviceInfo through one plain call; Kotlin's types keep the result non-null.
 */
package app.device.model

interface DeviceInfoProvider {
    fun getDeviceInfo(): DeviceInfo
}
