/*
 * Read and write contract for the app's display settings and first-install state.
 */
package app.prefs.cache;

/**
 * Simple settings access.
 */
public interface PrefsAccessor {

  String getThemeMode();

  void setThemeMode(String themeMode);

  boolean isNotificationsEnabled();

  void setSystemFontEnabled(boolean enabled);

  float getFontScale();

  void setFontScale(float scale);

  boolean isCompactMode();

  boolean isFirstInstall();
}
