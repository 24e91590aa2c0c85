package services;

import com.telravex.android.ui.notifications.TgamFCM;

/** Sets the injected fields of the push service; its base calls this when the service is created. */
public interface ServiceInjector {
  void injectTgamFCM(TgamFCM tgamFCM);
}
