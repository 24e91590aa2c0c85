package com.selrator.content;

import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Section;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Loads nothing. A page id and a page url are the same string, so getPageId and getPageUrl undo
 * each other.
 */
public class BasePageFactory implements PageFactory {

	/**
	 * Creates a 'request' that loads a {@link PageBuilderAPIResponse}.
	 *
	 * @param sectionTitle The section title
	 * @param sectionUrl   The url of the section to be loaded
	 * @param forceRefresh If true, pages will be requested freshly from network and not cache.
	 * @return an observable that can be used to subscribe to the request; empty here
	 */
	@Override
	public Observable<PageBuilderAPIResponse> createPageRequest(String sectionTitle, String sectionUrl, boolean forceRefresh) {
		// Completes without emitting, whether or not forceRefresh is set.
		return Observable.empty();
	}

	/**
	 * Gets a list of all currently maintained pages without loading them.
	 *
	 * @return an observable with the list of all pages, empty here.
	 */
	@Override
	public Observable<List<Section>> getPages() {
		// Emits a new empty list on each call.
		return Observable.just(new ArrayList<Section>());
	}

	/**
	 * Returns the unique id of a page by its current url.
	 *
	 * @param parentUrl The url that belongs to the page or is used as basis to obtain it's page's
	 *                  id.
	 * @return the unique id of the page.
	 */
	@Override
	public String getPageId(String parentUrl) {
		return parentUrl;
	}

	/**
	 * Returns the url of a page by it's page id.
	 * @param pageId The unique id of the page to request the url for.
	 * @return the url of the page
	 */
	@Override
	public String getPageUrl(String pageId) {
		return pageId;
	}
}
