/*
 * Immutable pair of an article URL and its access level, used by paywall limit checks.
 */
package com.selrator;

public class PaywallArticleMeta {
    public final String articleUrl;
    public final String accessLevel;

    public PaywallArticleMeta(String articleUrl, String accessLevel) {
        this.articleUrl = articleUrl;
        this.accessLevel = accessLevel;
    }
}
