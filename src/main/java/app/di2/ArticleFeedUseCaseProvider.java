/*
 * Combines the newsletters3 NewslettersRepository and the SessionRepository into the domain
 * NewsletterRepository through the module's provideNewslettersRepository, passing both in the
 * order they are declared.
 */
package app.di2;

import domain.newsletter.NewsletterRepository;
import domain.session.SessionRepository;

import newsletters3.NewslettersRepository;

public abstract class ArticleFeedUseCaseProvider implements xx.d_2 {

    public static NewsletterRepository provide(AppModule module, NewslettersRepository newslettersRepository, SessionRepository sessionRepository) {
        return xx.c_2.c(module.provideNewslettersRepository$app_googleRelease(newslettersRepository, sessionRepository));
    }
}
