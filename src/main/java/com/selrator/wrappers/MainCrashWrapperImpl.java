/*
 * Reports each throwable twice: as a non-fatal Crashlytics exception and as an error message to
 * TgamMeasurementBase.
 */
package com.selrator.wrappers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selrator.tracking.TgamMeasurementBase;

public class MainCrashWrapperImpl {
  public void sendException(Throwable ex) {
    FirebaseCrashlytics.getInstance().recordException(ex);
    TgamMeasurementBase.getInstance().trackError(ex.getMessage());
  }
}
