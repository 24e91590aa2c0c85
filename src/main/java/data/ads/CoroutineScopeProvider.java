package data.ads;

import j10.e_2;

public interface CoroutineScopeProvider {
    /**
     * This is the only member, so an implementation cannot be handed a different scope through
     * this interface.
     */
    e_2 getScope();
}
