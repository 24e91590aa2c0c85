package com.evrerel.flagship.features.pagebuilder.scoreboards.misc;

/**
 * Interface between the scoreboard and the activities which
 * display it must be implemented by all user of the scoreboard
 * (potentially more than one activity)
 */

public interface ScoreboardActivity {
  /**
   * Is current device an Android phone.
   * @return true if the current device is an Android phone, otherwise false.
   */
  boolean isPhone();

  /**
   * Scoreboard base url.
   *
   * @return the scoreboard base url
   */
  String getScoreboardBaseUrl();
}
