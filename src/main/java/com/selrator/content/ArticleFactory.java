package com.selrator.content;

import com.evrerel.flagship.json.NativeContent;

import rx.Observable;

/**
 * Creates the requests that load an article's native content.
 */
public interface ArticleFactory {

    Observable<NativeContent> createArticleRequest(String url, boolean byPassCache);
}
