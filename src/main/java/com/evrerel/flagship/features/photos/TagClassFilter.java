/*
 * Matches views whose tag's class equals a given class, for GalleryBaseFragment.getViewsByFileter.
 */
package com.evrerel.flagship.features.photos;

import android.view.View;

public class TagClassFilter implements GalleryBaseFragment.TagFilter {
    public final Class clazz;

    public TagClassFilter(Class clazz) {
        this.clazz = clazz;
    }

    public boolean matches(View view) {
        Object tagObj = null;
        if (view != null)
            tagObj = view.getTag();

        if (tagObj != null) {
            Class tagObjClazz = tagObj.getClass();
            // Exact equality, so subclass tags, null views and untagged views all fail.
            if (tagObjClazz.equals(this.clazz))
                return true;
        }
        return false;
    }
}
