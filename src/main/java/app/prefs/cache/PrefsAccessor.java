package app.prefs.cache;

/**
 * Simple settings access.
 */
public interface PrefsAccessor {

  String getUserName();

  void setUserName(String username);

  boolean isNotificationsEnabled();

  /**
   * This interface has no matching getter for the sync flag.
   */
  void setSyncEnabled(boolean syncEnabled);

  float getFontScale();

  void setFontScale(float scale);

  boolean isCompactMode();
}
