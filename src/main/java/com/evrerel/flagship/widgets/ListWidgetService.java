/*
 * Builds one ListRemoteViewsFactory per request, on the application context and with the intent
 * that names the widget.
 */
package com.evrerel.flagship.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
