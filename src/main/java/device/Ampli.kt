package device

import android.os.Build

/**
 * Hands out the provider that reads the running device's android.os.Build values.
 */
class Ampli {
    companion object Instance {
        fun defaultProvider(): BuildVersionProvider = object : BuildVersionProvider {
            override fun sdkInt() = Build.VERSION.SDK_INT
            override fun manufacturer(): String = Build.MANUFACTURER
            override fun model(): String = Build.MODEL
        }
    }
}
