/*
 * Builds the TgamDatabase from an Android Context; DatabaseRepositoryProvider receives this
 * database together with a Context.
 */
package app.di2;

import android.content.Context;

import com.telravex.android.data.database.TgamDatabase;

public abstract class DatabaseProvider implements xx.d_2 {

    public static TgamDatabase provide(AppModule module, Context context) {
        return xx.c_2.c(module.provideNewsDatabase$app_googleRelease(context));
    }
}
