package data.ads;

import kotlinx.coroutines.flow.Flow;

public interface CoroutineScopeProvider {
    /**
     * This is the only member, so an implementation cannot be handed a different scope through
     * this interface.
     */
    Flow getScope();
}
