/*
 * Runs one sync pass that blocks the calling thread until the stream ends. It takes the first page
 * list, runs CacheCleanupAction on it, expands it through ListToObservable, and syncs each item
 * through SectionSyncFunc. The results are then collected into one list, tracked under "SYNC", and
 * their names logged.
 */
package com.selrator.sync;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selrator.content.ContentManager;
import com.selrator.content.SectionSyncFunc;
import com.selrator.content.ListToObservable;
import com.selrator.content.CacheCleanupAction;
import com.selrator.content.TrackingOperator;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;

import java.util.List;

import rx.Subscriber;

public class TgamSyncer implements Syncer {

    public final ContentManager contentManager;

    public TgamSyncer(ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    public void sync(Context appContext, Bundle extras) {
        Log.d("TgamSyncer", "sync started");
        // take(1) ends the stream after the first emission, so toList can complete even if
        // getPages keeps emitting.
        contentManager.getPages()
                .take(1)
                .doOnNext(new CacheCleanupAction(contentManager))
                .flatMap(new ListToObservable(contentManager))
                .flatMap(new SectionSyncFunc(contentManager))
                .cast(PageBuilderAPIResponse.class)
                .toList()
                .lift(new TrackingOperator<>("SYNC", contentManager.trackListener))
                .toBlocking()
                .subscribe(
                new Subscriber<List<PageBuilderAPIResponse>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("TgamSyncer", "sync completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TgamSyncer", "sync error", e);
                    }

                    @Override
                    public void onNext(List<PageBuilderAPIResponse> newsfronts) {
                        StringBuilder sections = new StringBuilder();
                        for (PageBuilderAPIResponse newsfront : newsfronts) {
                            sections.append(newsfront.getName()).append(" ");
                        }
                        Log.d("TgamSyncer", "sections are synchronized " + sections.toString());
                    }
                });
    }
}
