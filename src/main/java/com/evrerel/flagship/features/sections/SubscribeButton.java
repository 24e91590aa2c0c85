package com.evrerel.flagship.features.sections;

import rx.Observable;

/**
 * The subscribe panel a host may show under a section front, with the text it shows.
 */
public interface SubscribeButton {
    boolean isEnabled();

    Observable<String> getTextObservable();
}
