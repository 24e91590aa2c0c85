package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.List;

import rx.Observable;

/**
 * Creates the requests that load section pages, and maps a page's url to its id and back.
 */
public interface PageFactory {

    Observable<PageBuilderAPIResponse> createPageRequest(String sectionTitle, String sectionUrl, boolean forceRefresh);

    Observable<List<Section>> getPages();

    String getPageId(String parentUrl);

    String getPageUrl(String pageId);
}
