/*
 * Creates the app.alerts AlertsRepository from a Context and the TgamDatabase; SessionProvider
 * passes it on into the alerts.AlertsRepository, a separate type.
 */
package app.di2;

import android.content.Context;

import app.alerts.AlertsRepository;

import com.telravex.android.data.database.TgamDatabase;

public abstract class DatabaseRepositoryProvider implements xx.d_2 {

    public static AlertsRepository provide(AppModule module, Context context, TgamDatabase database) {
        return xx.c_2.c(module.provideLocalDataSource$app_googleRelease(context, database));
    }
}
