package dp;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public interface a_2 {
  /**
   * Reports the outcome through one of the two given callbacks.
   */
  Object a(
      Map params,
      Function2 onSubstanceLoaded,
      Function2 onError,
      kotlin.coroutines.Continuation continuation);
}
