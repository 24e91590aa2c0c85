/*
 * Produces the domain GameUseCase from the GameStore built by GameStoreProvider, plus AppSettings,
 * through provideGameUseCase.
 */
package app.di2;

import app.environment.AppSettings;

import data.game.GameStore;

import domain.game.GameUseCase;

public abstract class GameUseCaseProvider implements xx.d_2 {

    public static GameUseCase provide(AppModule module, GameStore gameStore, AppSettings appSettings) {
        return xx.c_2.c(module.provideGameUseCase$app_googleRelease(gameStore, appSettings));
    }
}
