package app.prefs.storage;

public interface PrefsStore {

  String getName();

  void setName(String newName);

  boolean isNotificationsEnabled();

  void setEnabled(boolean newStatus);

  /**
   * The interface sets no range on the scale; implementations decide valid values.
   */
  float getFontScale();

  void setFontScale(float scale);

  boolean isDarkMode();
}
