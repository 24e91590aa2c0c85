/*
 * Creates the NewslettersService from a Retrofit instance through provideNewslettersService; the
 * caller decides which Retrofit is supplied.
 */
package app.di2;

import com.telravex.android.data.service.newsletters.NewslettersService;

import retrofit2.Retrofit;

public abstract class NewslettersServiceProvider implements xx.d_2 {

    public static NewslettersService provide(AppModule module, Retrofit retrofit) {
        return xx.c_2.c(module.provideNewslettersService$app_googleRelease(retrofit));
    }
}
