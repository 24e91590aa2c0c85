package app.viewmodel;

import android.app.Activity;

import androidx.lifecycle.p_2;

import dy.c_2;

import j10.e_2;

import java.util.List;

public interface ScreenController {
    /**
     * Takes a raw List, so element types are not checked at compile time.
     */
    e_2 submitItems(List list);

    p_2 getViewModel();

    e_2 getState();

    void onOpenLink(Activity activity, String str);

    Object loadConfig(c_2 continuation);
}
