package com.evrerel.flagship.content.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Only the plain URL is guaranteed; every other field, including the host-specific URL, may be
 * null.
 */
public interface SearchResultItem {

    @Nullable String getAccessLevel();

    @Nullable String getBlurb();

    @Nullable String getByLine();

    @Nullable String getContentType();

    @Nullable Long getDisplayDateTime();

    @Nullable String getHeadline();

    @Nullable String getThumbUrl();

    @NonNull String getUrl();

    @Nullable String getUrl(@NonNull String host);

}
