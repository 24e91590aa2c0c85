/*
 * Bundles optional app info, an enabled flag and an inherit mode, each defaulting to null when
 * omitted.
 */
package app.analytics5

public class TrackingContext(
    public val appInfo: AmpliClient.AppInfo? = null,
    public val enabled: Boolean? = null,
    public val inheritMode: InheritMode? = null,
)
