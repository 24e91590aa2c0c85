package app.device.model

/**
 * The device and app the requests come from.
 */
data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val platform: String,
    val osVersion: String,
    val clientPlatform: String,
    val appVersion: String?
)
