package start;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

/**
 * The host's search service where Robolectric's knows no searchable activity: as Android does, it reads the
 * searchable configuration that an activity's "android.app.searchable" meta-data names in the manifest.
 */
@Implements(SearchManager.class)
public class HostSearchManager {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName activity) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        Bundle metaData = context.getPackageManager().getActivityInfo(activity, PackageManager.GET_META_DATA).metaData;
        int xml = metaData == null ? 0 : metaData.getInt("android.app.searchable");
        if (xml == 0) return null;
        Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
        read.setAccessible(true);
        return (SearchableInfo) read.invoke(null, context, context.getResources().getXml(xml), activity);
    }
}
