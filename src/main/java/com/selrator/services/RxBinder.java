/*
 * Marker binder type tied to a Service subtype; it declares no members of its own.
 */
package com.selrator.services;

import android.app.Service;
import android.os.IBinder;

public interface RxBinder<T extends Service> extends IBinder {
}
