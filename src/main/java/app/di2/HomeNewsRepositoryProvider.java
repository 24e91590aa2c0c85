/*
 * Wraps the HomeNewsService with AppSettings into a HomeNewsService2; HomeNewsUseCaseProvider and
 * ReaderStoreProvider both take that as an input.
 */
package app.di2;

import app.environment.AppSettings;
import app.home2.HomeNewsService2;

import com.telravex.android.data.service.home.HomeNewsService;

public abstract class HomeNewsRepositoryProvider implements xx.d_2 {

    public static HomeNewsService2 provide(AppModule module, HomeNewsService service, AppSettings settings) {
        return xx.c_2.c(module.provideHomeNewsRemoteDataSource$app_googleRelease(service, settings));
    }
}
