/*
 * Builds the domain.register ArticleRepository from the RemoteRequester that
 * RegisterRepositoryProvider supplies.
 */
package app.di2;

import app.callback.RemoteRequester;

import domain.register.ArticleRepository;

public abstract class RegisterUseCaseProvider implements xx.d_2 {

    public static ArticleRepository provide(AppModule module, RemoteRequester remoteRequester) {
        return xx.c_2.c(module.provideRegisterRepository$app_googleRelease(remoteRequester));
    }
}
