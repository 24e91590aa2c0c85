/*
 * Produces the BarchartUseCase from the preferences, session, reader and AppSettings dependencies,
 * in that order, through provideBarchartUseCase; ReaderDataProvider takes the resulting
 * BarchartUseCase as one of its ten inputs.
 */
package app.di2;

import app.barchart.BarchartUseCase;
import app.environment.AppSettings;
import app.session2.SessionUseCase;
import app.session3.PreferencesUseCase;

import domain.reader.ReaderUseCase;

public abstract class BririRaUseCaseProvider implements xx.d_2 {

    public static BarchartUseCase provide(AppModule module, PreferencesUseCase preferencesUseCase, SessionUseCase sessionUseCase, ReaderUseCase readerUseCase, AppSettings appSettings) {
        return xx.c_2.c(module.provideBarchartUseCase$app_googleRelease(preferencesUseCase, sessionUseCase, readerUseCase, appSettings));
    }
}
