/*
 * Builds the GameStore from the paywall GameService, AppSettings and SessionUseCase using the
 * module's provideCommentsRemoteDataSource; GameUseCaseProvider then combines the result with
 * AppSettings again.
 */
package app.di2;

import app.environment.AppSettings;
import app.session2.SessionUseCase;

import com.telravex.android.data.service.paywall.GameService;

import data.game.GameStore;

public abstract class GameStoreProvider implements xx.d_2 {

    public static GameStore provide(AppModule module, GameService gameService, AppSettings appSettings, SessionUseCase sessionUseCase) {
        return xx.c_2.c(module.provideCommentsRemoteDataSource$app_googleRelease(gameService, appSettings, sessionUseCase));
    }
}
