/*
 * Checks how getClosestScreenConfig picks an ImageConfig against the screen's larger side: null
 * with no configs, the closest size bigger than the screen when there is one, the tallest
 * otherwise.
 */
package com.selrator.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private static ImageConfig size(int width, int height) {
        ImageConfig config = new ImageConfig();
        config.imgWidth = width;
        config.imgHeight = height;
        return config;
    }

    @Test
    public void closestImageSizeIsTheFirstBiggerThanTheScreenElseTheTallest() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int larger = Math.max(metrics.widthPixels, metrics.heightPixels);
        AppConfig config = new AppConfig();
        assertNull(config.getClosestScreenConfig(context));

        ImageConfig huge = size(larger * 4, larger * 4);
        ImageConfig fits = size(larger + 10, larger + 1);
        ImageConfig small = size(larger / 2, larger / 2);
        config.setImageConfigs(new ImageConfig[]{huge, small, fits});
        // huge comes first in the array and is also bigger, yet fits is expected, so array order
        // does not decide.
        assertSame(fits, config.getClosestScreenConfig(context));

        ImageConfig narrow = size(larger / 3, larger * 2);
        config.setImageConfigs(new ImageConfig[]{small, narrow});
        // With larger at 1000, small is 500x500 and narrow 333x2000; narrow is too thin to cover
        // the screen but taller, so it wins.
        assertSame(narrow, config.getClosestScreenConfig(context));
    }
}
