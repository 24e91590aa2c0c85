/*
 * Menu factory that adds nothing of its own: getMenuSections hands back the inherited menu
 * sections unchanged.
 */
package com.selrator.content;

import android.content.Context;

import com.selrator.DefaultMenuFactory;
import com.evrerel.view.menu.MenuItem;

import java.util.List;

import rx.Observable;

public class TgamMenuFactory extends DefaultMenuFactory {

    public TgamMenuFactory(Context context) {
        super(context);
    }

    @Override
    public Observable<List<MenuItem>> getMenuSections() {
        return super.getMenuSections();
    }
}
