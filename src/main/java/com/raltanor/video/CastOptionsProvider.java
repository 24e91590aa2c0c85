/*
 * Builds the Google Cast configuration from the inside out: the notification options go into the
 * media options, and those join the launch options and the APP_ID receiver in the returned
 * CastOptions. The nested MediaImagePicker chooses which metadata image to show, based on the
 * image type hint.
 */
package com.raltanor.video;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

/**
 * Supplies the Google Cast options used by the player.
 */
@SuppressLint("UnsafeOptInUsageError")
public class CastOptionsProvider implements OptionsProvider {
    public static final String APP_ID = "YOUR_CAST_APP_ID";
    @Override
    public CastOptions getCastOptions(Context context) {
        // The int array lists the positions of the actions shown in the compact notification, so 1
        // and 2 select TOGGLE_PLAYBACK and FORWARD.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(
                        "com.google.android.gms.cast.framework.action.REWIND",
                        "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                        "com.google.android.gms.cast.framework.action.FORWARD",
                        "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{1, 2})
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new MediaImagePicker())
                .setNotificationOptions(notificationOptions)
                .build();

        // The receiver application is relaunched even if it is already running.
        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setRelaunchIfRunning(true).build();
        return new CastOptions.Builder()
                .setLaunchOptions(launchOptions)
                .setReceiverApplicationId(APP_ID)
                .setCastMediaOptions(mediaOptions).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null here adds no session providers beyond the default one.
        return null;
    }

    private static class MediaImagePicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageSizeInfo) {
            int imageSize = imageSizeInfo.getType();
            // When hasImages() is true, the list holds at least one entry, so index 0 is always
            // valid.
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                List<WebImage> images = mediaMetadata.getImages();
                WebImage image;
                // A single image is used for every type, which keeps index 1 from going out of
                // range.
                if (images.size() == 1) {
                    image = images.get(0);
                } else {
                    // With two or more images, type 0 takes the first and any other type takes the
                    // second, so three images and type 2 give images.get(1).
                    if (imageSize == 0) {
                        image = images.get(0);
                    } else {
                        image = images.get(1);
                    }
                }
                return image;
            } else {
                return null;
            }
        }
    }
}
