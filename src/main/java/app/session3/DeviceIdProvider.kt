/*
 * Returns the stored device id, or generates a random UUID, stores it and returns it when none
 * exists.
 */
package app.session3

import data.ads.PreferencesStore
import java.util.UUID

public class DeviceIdProvider(
    private val repository: PreferencesStore
) : DeviceIdSource {

    override fun getOrCreateDeviceId(): String {
        return repository.getDeviceId() ?: UUID.randomUUID().toString().also { deviceId ->
            repository.setDeviceId(deviceId)
        }
    }
}
