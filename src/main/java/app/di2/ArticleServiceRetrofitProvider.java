/*
 * Asks the module to create the ArticleService from a Retrofit instance; which Retrofit is passed
 * in is up to the caller.
 */
package app.di2;

import com.telravex.android.data.service.ArticleService;

import retrofit2.Retrofit;

public abstract class ArticleServiceRetrofitProvider implements xx.d_2 {

    public static ArticleService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideArticleService$app_googleRelease(retrofit));
    }
}
