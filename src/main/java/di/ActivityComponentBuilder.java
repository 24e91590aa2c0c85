/*
 * Chained builder: setActivity takes the Activity, build returns a Hilt ActivityComponent.
 */
package di;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;

public interface ActivityComponentBuilder {

    ActivityComponent build();

    ActivityComponentBuilder setActivity(Activity activity);
}
