/*
 * Assembles a BririRaRepository from its remote data source, the SessionRepository and AppSettings
 * through provideBririRaRepository; all three dependencies must already be built before this runs.
 */
package app.di2;

import app.environment.AppSettings;
import app.raldanix.BririRaRepository;
import app.raldanix.remote.BririRaRemoteDataSource;

import domain.session.SessionRepository;

public abstract class ArticleSourceProvider implements xx.d_2 {

    public static BririRaRepository provide(AppModule module, BririRaRemoteDataSource bririRaRemoteDataSource, SessionRepository sessionRepository, AppSettings appSettings) {
        return xx.c_2.c(module.provideBririRaRepository$app_googleRelease(bririRaRemoteDataSource, sessionRepository, appSettings));
    }
}
