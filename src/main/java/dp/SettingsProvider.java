package dp;

import kotlin.Unit;

public interface SettingsProvider {

  Boolean getSessionEnabled();

  kotlin.time.Duration getSessionRestartTimeout();

  Double getSamplingRate();

  Object updateSettings(kotlin.coroutines.Continuation $completion);

  /** Default implementations of the interface's methods. */
  abstract class DefaultImpls {

    /**
     * Default for updateSettings: does nothing and returns Unit at once.
     */
    public static Object updateSettings(SettingsProvider provider, kotlin.coroutines.Continuation continuation) {
      return Unit.INSTANCE;
    }
  }
}
