/*
 * Retrofit interface that sends a GET to a full URL given by the caller, with any query
 * parameters, and emits the raw JSON body as an RxJava Observable.
 */
package com.evrerel.flagship.content.search;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface SearchService {

    @Keep
    @GET
    Observable<JsonObject> query(@Url String url, @QueryMap HashMap<String, String> query);
}
