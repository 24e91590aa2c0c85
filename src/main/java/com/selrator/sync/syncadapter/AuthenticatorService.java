/*
 * Android service that hands the account framework the binder of one StubAuthenticator, created in
 * onCreate and returned on every bind.
 */
package com.selrator.sync.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    public StubAuthenticator authenticator;

    @Override
    public void onCreate() {
        if (authenticator == null) {
            authenticator = new StubAuthenticator(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
