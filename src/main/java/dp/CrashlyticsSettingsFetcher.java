/*
 * Kotlin suspend function seen from Java: the trailing Continuation resumes the call, and the
 * Object return carries either the result or the suspension marker.
 */
package dp;

import java.util.Map;

import kotlin.jvm.functions.Function2;

public interface CrashlyticsSettingsFetcher {
  Object doConfigFetch(
      Map headerOptions,
      Function2 onSuccess,
      Function2 onFailure,
      kotlin.coroutines.Continuation continuation);
}
