package app.analytics5

/**
 * The tracking plan's client settings: which analytics project (development or production) the
 * events go to.
 */
object AmpliClient {
    enum class AppInfo { DEV, PROD }
}
