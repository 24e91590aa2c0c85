/*
 * Callback that receives each dispatched domain event.
 */
package events2;

import com.telravex.android.domain.model.event.Event;

public interface EventListener {

  void onEvent(Event event);

}
