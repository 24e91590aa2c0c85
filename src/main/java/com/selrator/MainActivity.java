/*
 * Specialises the base main activity so it has no subscribe button, and makes each section opening
 * also record section-shown and menu-click tracking.
 */
package com.selrator;

import android.view.MenuItem;

import com.selrator.tracking.TgamMeasurementBase;
import com.evrerel.flagship.analyticsbase.NavigationTrackingContainer;
import com.evrerel.flagship.features.sections.SubscribeButton;
import com.evrerel.flagship.json.TrackingInfo;

public class MainActivity extends BaseMainActivity {

    @Override
    public SubscribeButton getSubscribeButton(String hamburgerSubsId) {
        return null;
    }

    @Override
    public void getSectionsScrollOnTrackEventListener() {
    }

    @Override
    public void openSection(String section, String fragmentTag) {
        super.openSection(section, fragmentTag);
        // Runs after the base class opens the section. The section is recorded as the menu name
        // and the fragment tag as the page name, with an empty TrackingInfo.
        NavigationTrackingContainer menuTracking = new NavigationTrackingContainer();
        menuTracking.setMenuName(section);
        menuTracking.setPageName(fragmentTag);
        menuTracking.setTrackingInfo(new TrackingInfo());
        controller.mainActivityTracker.trackSectionShown(fragmentTag,section);
        // The uuid is set before the menu-click event is sent.
        TgamApp.instance.setUuid();
        TgamMeasurementBase.getInstance().trackMenuItemClick(menuTracking);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
