/*
 * Creates the TopicsRepository from HomeNewsService2, a TopicsDataSource and AppSettings through
 * provideTopicsRepository2, taking the same HomeNewsService2 type that HomeNewsUseCaseProvider
 * uses.
 */
package app.di2;

import app.environment.AppSettings;
import app.home2.HomeNewsService2;
import app.topics.TopicsRepository;
import app.topics.source.TopicsDataSource;

public abstract class ReaderStoreProvider implements xx.d_2 {

    public static TopicsRepository provide(AppModule module, HomeNewsService2 homeNewsService2, TopicsDataSource topicsDataSource, AppSettings appSettings) {
        return xx.c_2.c(module.provideTopicsRepository2$app_googleRelease(homeNewsService2, topicsDataSource, appSettings));
    }
}
