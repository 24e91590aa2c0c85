/*
 * Supplies an AdConfigRepository that the module's provideAdsRepository builds from a
 * ConfigRepository; HomeNewsUseCaseProvider and ArticleFetchUseCaseProvider both take it as input.
 */
package app.di2;

import data.ads.AdConfigRepository;

import domain.config.ConfigRepository;

public abstract class ArticleDataSourceProvider implements xx.d_2 {

    public static AdConfigRepository provide(AppModule module, ConfigRepository configRepository) {
        return xx.c_2.c(module.provideAdsRepository$app_googleRelease(configRepository));
    }
}
