/*
 * Creates BrazeSetup from the DeviceIdSource and the IBrazeNotificationFactory, so the results of
 * ArticleSearchSourceProvider and BrazeNotificationFactoryImplProvider must exist first; the
 * module's provideBrazeEventHandler does the work.
 */
package app.di2;

import app.push.braze.BrazeSetup;
import app.session3.DeviceIdSource;

import com.braze.IBrazeNotificationFactory;

public abstract class BrazeNotificationFactoryProvider implements xx.d_2 {

    public static BrazeSetup provide(AppModule module, DeviceIdSource deviceIdSource, IBrazeNotificationFactory iBrazeNotificationFactory) {
        return xx.c_2.c(module.provideBrazeEventHandler$app_googleRelease(deviceIdSource, iBrazeNotificationFactory));
    }
}
