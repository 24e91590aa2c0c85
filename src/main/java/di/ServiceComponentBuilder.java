/*
 * Chained builder: setService takes the Service, build returns a Hilt ServiceComponent.
 */
package di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;

public interface ServiceComponentBuilder {

    ServiceComponent build();

    ServiceComponentBuilder setService(Service service);
}
