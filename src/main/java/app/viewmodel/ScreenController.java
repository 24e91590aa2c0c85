package app.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

public interface ScreenController {
    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    Flow submitItems(List list);

    LiveData getViewModel();

    Flow getState();

    void onOpenLink(Activity activity, String str);

    Object loadConfig(Continuation continuation);
}
