package dp;

import kotlin.Unit;

public interface h_2 {

  Boolean a();

  kotlin.time.Duration b();

  Double c();

  Object d(kotlin.coroutines.Continuation $completion);

  /** Default implementations of the interface's methods. */
  abstract class a_2 {

    /**
     * Default for d: does nothing and returns Unit at once.
     */
    public static Object a(h_2 provider, kotlin.coroutines.Continuation continuation) {
      return Unit.INSTANCE;
    }
  }
}
