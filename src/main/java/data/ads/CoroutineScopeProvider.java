/*
 * Exposes, through getScope, a stream of internet connection states as a Kotlin Flow.
 */
package data.ads;

import com.telravex.android.domain.model.InternetConnectionState;

import kotlinx.coroutines.flow.Flow;

public interface CoroutineScopeProvider {
    Flow<InternetConnectionState> getScope();
}
