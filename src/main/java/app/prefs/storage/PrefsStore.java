/*
 * Storage-side contract for theme, system font, font scale and first-install values.
 */
package app.prefs.storage;

public interface PrefsStore {

  String getThemeMode();

  void setThemeMode(String themeMode);

  boolean isSystemFontEnabled();

  void setSystemFontEnabled(boolean enabled);

  float getFontScale();

  void setFontScale(float scale);

  boolean isFirstInstall();
}
