/*
 * Wraps the RegisterService into a RemoteRequester, which RegisterUseCaseProvider then turns into
 * the domain.register ArticleRepository.
 */
package app.di2;

import app.callback.RemoteRequester;

import com.telravex.android.data.service.register.RegisterService;

public abstract class RegisterRepositoryProvider implements xx.d_2 {

    public static RemoteRequester provide(AppModule module, RegisterService service) {
        return xx.c_2.c(module.provideRegisterRemoteDataSource$app_googleRelease(service));
    }
}
