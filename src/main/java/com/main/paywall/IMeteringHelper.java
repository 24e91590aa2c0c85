package com.main.paywall;

import com.main.paywall.model.ArticleMeta;

/**
 * isAtLimit reads the paywall_on and paywall_max preferences, which init writes, so init must run
 * first.
 */
public interface IMeteringHelper {

    /**
     * This method is to initialize the metering data.
     * @param config Paywall config.
     */
    void init(PaywallConfig config);

    /**
     * A function that determines if a particular article has hit the AtLimit or not.
     *
     * @param article A model usually taken from the API that tells if a content has "freeforall", "metered", "meteredthenpaid", or "paidonly" access
     * @return true if Paywall has hit the limit
     */
    boolean isAtLimit(ArticleMeta article);
}
