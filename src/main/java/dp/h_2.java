package dp;

import kotlin.Unit;

public interface h_2 {

  Boolean a();

  kotlin.time.a_2 b();

  Double c();

  Object d(dy.c_2 $completion);

  /** Default implementations of the interface's methods. */
  abstract class a_2 {

    /**
     * Default for d: does nothing and returns Unit at once.
     */
    public static Object a(h_2 provider, dy.c_2 continuation) {
      return Unit.INSTANCE;
    }
  }
}
