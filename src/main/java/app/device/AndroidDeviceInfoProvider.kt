/*
 * Builds a DeviceInfo from Android's static Build fields and the app's version name, with platform
 * and clientPlatform both fixed to "Android".
 */
package app.device

import android.content.Context
import android.os.Build
import app.device.model.DeviceInfo
import app.device.model.DeviceInfoProvider

class AndroidDeviceInfoProvider(private val context: Context) : DeviceInfoProvider {

  override fun getDeviceInfo(): DeviceInfo {
    return DeviceInfo(
      manufacturer = Build.MANUFACTURER,
      model = Build.MODEL,
      platform = "Android",
      osVersion = Build.VERSION.RELEASE,
      clientPlatform = "Android",
      appVersion = getAppVersionName()
    )
  }

  private fun getAppVersionName(): String? {
    // Any exception from the package lookup is caught, so a failed lookup yields a null appVersion
    // instead of failing getDeviceInfo.
    return try {
      context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
      null
    }
  }
}
