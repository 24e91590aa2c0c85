/*
 * Holds an Android Context for publisher code to use.
 */
package com.evrerel.adsinf.publisher;

import android.content.Context;

public class DefaultPublisher {

    public Context context;

    public DefaultPublisher(Context context) {
        this.context = context;
    }
}
