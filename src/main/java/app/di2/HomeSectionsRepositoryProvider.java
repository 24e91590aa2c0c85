/*
 * Wraps the HomeSectionsService with AppSettings into a FlowSource, the second input
 * HomeNewsUseCaseFactoryProvider needs alongside a CollectionRepository.
 */
package app.di2;

import app.environment.AppSettings;
import app.home2.FlowSource;

import com.telravex.android.data.service.home.HomeSectionsService;

public abstract class HomeSectionsRepositoryProvider implements xx.d_2 {

    public static FlowSource provide(AppModule module, HomeSectionsService service, AppSettings settings) {
        return xx.c_2.c(module.provideHomeSectionsRemoteDataSource$app_googleRelease(service, settings));
    }
}
