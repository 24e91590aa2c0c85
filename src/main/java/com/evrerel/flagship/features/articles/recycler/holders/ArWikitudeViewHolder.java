/*
 * Shows an augmented-reality card in an article list and manages the bundle it needs. bind checks
 * the device and content item in a fixed order and shows either an error or a start button. The
 * button may start a system DownloadManager download of a zipped bundle or open an already
 * extracted one. The download id is kept in default shared preferences, keyed by the item's
 * experience value, so it outlives one binding. MyHandler polls that download and, on success,
 * calls hideDownloadPanel, which runs processBundle to unzip on an io thread and wire the start
 * button on the main thread. unbind stops the polling and drops any pending extraction result.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavik.logger.Logger;
import com.mivavik.logger.Payload;
import com.evrerel.android.commons.util.Download;
import com.evrerel.android.commons.util.ReachabilityUtil;
import com.evrerel.android.commons.util.ZipUtil;
import com.evrerel.flagship.features.articles.MediaOnClickListener;
import com.evrerel.flagship.features.articles.models.ArWikitudeModelItem;
import com.evrerel.flagship.features.articles.recycler.AdapterHelper;
import com.evrerel.flagship.features.articles.recycler.ArticleContentHolder;
import com.evrerel.view.ProportionalLayout;
import com.lorvalor.android.articles.R;
import com.lorvalor.android.volley.toolbox.NetworkAnimatedImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ArWikitudeViewHolder extends ArticleContentHolder {
    public static final String TAG = ArWikitudeViewHolder.class.getSimpleName();
    public final ProportionalLayout mediaSlotView;
    public final NetworkAnimatedImageView imageView;
    public final TextView startView;
    public final TextView errorView;
    public final ProgressBar downloadBar;
    public final View downloadPanel;
    public final TextView titleView;
    public final TextView captionView;
    /**
     * Last path segment of the bundle URL; for example "a/b/exp1.zip" gives "exp1.zip". Only
     * bind's bundle branch sets it, and hideDownloadPanel reads it to find the zip after a
     * download.
     */
    public String bundleZipName;
    /**
     * Folder under the app's external files directory that holds both the downloaded zips and
     * their extracted folders.
     */
    public static final String AR_DIRECTORY = "wapoar";
    /**
     * Recreated on every bind so that polling targets this binding; unbind removes its messages
     * and nulls it.
     */
    public MyHandler handler;
    /**
     * Pending extraction from processBundle; each new call unsubscribes the previous one.
     */
    public Subscription subscription;
    /**
     * Highest required version this code accepts; isVersionSupported compares the item's required
     * version against it.
     */
    public static final String arSupportedVersion = "1.1.0";
    /**
     * Set true only when the user taps to start a download in this binding, so the experience
     * opens by itself once extraction finishes; bind resets it to false.
     */
    public boolean launchImmediately;
    public AdapterHelper helper;
    public ArWikitudeModelItem contentItem;

    public ArWikitudeViewHolder(View view) {
        super(view);
        mediaSlotView = (ProportionalLayout) view.findViewById(R.id.article_media_slot);
        imageView = (NetworkAnimatedImageView) view.findViewById(R.id.article_media_image);
        titleView = (TextView) view.findViewById(R.id.ar_title);
        captionView = (TextView) view.findViewById(R.id.ar_caption);
        startView = (TextView) view.findViewById(R.id.ar_start_button);
        errorView = (TextView) view.findViewById(R.id.ar_error);
        downloadBar = (ProgressBar) view.findViewById(R.id.ar_bundle_download_bar);
        downloadPanel = view.findViewById(R.id.ar_download_panel);
        imageView.setColorFilter(view.getResources().getColor(R.color.tweet_grey));
    }

    @Override
    public void bind(Object item, int position, AdapterHelper helper) {
        super.bind(item, position, helper);
        handler = new MyHandler(this);
        launchImmediately = false;
        this.helper = helper;
        contentItem = (ArWikitudeModelItem) item;


        // Amazon devices load the bundle over plain HTTP.
        if ("Amazon".equals(Build.MANUFACTURER)) {
            if (contentItem != null && contentItem.getBundleurl() != null) {
                String ugly = contentItem.getBundleurl();
                String nice = ugly.replace("https:", "http:");
                contentItem.setBundleurl(nice);
            }
        }

        // The checks run in order and the first one that fails hides the start button and shows
        // its message in errorView.
        if (startView != null && errorView != null) {
            startView.setOnClickListener(null);

            // Min SDK version 19
            if (Build.VERSION.SDK_INT < 19) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_low_os_version);
                errorView.setVisibility(View.VISIBLE);
            } else if (!itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_camera);
                errorView.setVisibility(View.VISIBLE);
            } else if (!itemView.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_accelerometer);
                errorView.setVisibility(View.VISIBLE);
            } else if (!ReachabilityUtil.isConnectedOrConnecting(itemView.getContext()) && !getBundleFolderFile(itemView.getContext(), contentItem.getExperience()).exists()) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_no_internet);
                errorView.setVisibility(View.VISIBLE);
            } else if (!isOsPlatformSupported(contentItem.getOsplatforms()) || !isDeviceClassSupported(contentItem.getDeviceclasses())) {
                startView.setVisibility(View.GONE);
                if (contentItem.getDeviceunsupportedmessage() == null) {
                    errorView.setText(R.string.ar_unsupported_platform);
                } else {
                    errorView.setText(contentItem.getDeviceunsupportedmessage());
                }
                errorView.setVisibility(View.VISIBLE);
            } else if (!isVersionSupported(contentItem.getRequiredversion())) {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_required_version);
                errorView.setVisibility(View.VISIBLE);
            } else if (contentItem.getBundleurl() != null) {
                bundleZipName = contentItem.getBundleurl().substring(contentItem.getBundleurl().lastIndexOf('/') + 1);
                File bundleFolder = getBundleFolderFile(itemView.getContext(), bundleZipName.substring(0, bundleZipName.lastIndexOf('.')));
                contentItem.setBundleFolderPath("file://" + bundleFolder.getPath() + "/index.html");
                final File bundleZip = getBundleZipFile(itemView.getContext(), bundleZipName);
                // With no zip on disk, a stored id above zero means a download is already tracked,
                // so polling starts instead of offering a new download.
                if (!bundleZip.exists()) {
                    if (getExperienceDownloadId() > 0) {
                        handler.sendEmptyMessageDelayed(0, 50);
                    } else {
                        startView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Stops a second tap from enqueueing a duplicate download;
                                // hideDownloadPanel(false) makes the button clickable again.
                                startView.setClickable(false);
                                Download dl = new Download(itemView.getContext(), Uri.parse(contentItem.getBundleurl()), bundleZip.getPath());
                                dl._title = contentItem.getExperience();
                                dl._description = contentItem.getHeadline();
                                DownloadManager.Request request = new DownloadManager.Request(dl._url);
                                request.setDestinationUri(Uri.parse("file://" + dl._path));
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                request.setTitle(dl._title);
                                request.setDescription(dl._description);
                                request.setMimeType(dl._mimeType);
                                // The returned id is stored under the experience key, so a later
                                // bind for the same experience resumes polling rather than
                                // downloading again.
                                long downloadId = Download.getDownloadManager(dl._context).enqueue(request);
                                updateExperienceDownloadId(downloadId);
                                launchImmediately = true;
                                handler.sendEmptyMessageDelayed(0, 50);
                            }
                        });
                    }
                } else {
                    // The zip exists but an id is still stored, so polling settles it: a
                    // successful download leads to extraction and a failed one clears the id.
                    if (getExperienceDownloadId() > 0) {
                        handler.sendEmptyMessageDelayed(0, 50);
                    } else {
                        // The zip exists with no extracted folder, so it is unzipped now without
                        // opening the experience.
                        if (!bundleFolder.exists()) {
                            processBundle(bundleZip, false);
                        } else {
                            startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.getArticleItemsClickProvider()));
                        }
                    }
                }
                // These lines run after every bundle sub-branch, so the start button shows at
                // first even while polling; the first poll of a running download swaps it for the
                // progress panel.
                errorView.setVisibility(View.GONE);
                startView.setVisibility(View.VISIBLE);
            } else if (contentItem.getExperienceurl() != null) {
                // Without a bundle, the hosted experience URL is used directly as the path to
                // open.
                contentItem.setBundleFolderPath(contentItem.getExperienceurl());
                errorView.setVisibility(View.GONE);
                startView.setVisibility(View.VISIBLE);
                startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.getArticleItemsClickProvider()));
            } else {
                startView.setVisibility(View.GONE);
                errorView.setText(R.string.ar_issue_loading);
                errorView.setVisibility(View.VISIBLE);
            }
        }

        String imageUrl = contentItem.getImageurl();
        if (imageUrl != null && imageUrl.length() > 0) {
            // The slot's aspect ratio is set from the item's image size before the image loads.
            helper.setMediaSlotAspectRatio(contentItem.getImageWidth(), contentItem.getImageHeight(), mediaSlotView);
            imageView.setImageUrl(imageUrl, helper.getImageLoader());
            mediaSlotView.setVisibility(View.VISIBLE);
        } else {
            mediaSlotView.setVisibility(View.GONE);
        }

        CharSequence title = helper.getInlineTitle(contentItem.getHeadline());
        if (titleView != null) {
            if (title != null) {
                titleView.setText(title);
            }
            // Visibility follows the text the view holds after the update, so a null title leaves
            // the earlier text in place and that text decides visibility.
            titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
        }
        CharSequence caption = helper.getCaption(contentItem.getFullcaption(), null);
        if (captionView != null) {
            if (caption != null) {
                captionView.setText(caption);
            }
            captionView.setVisibility(TextUtils.isEmpty(captionView.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void unbind() {
        super.unbind();
        if (handler != null) {
            // Removing all messages ends the poll loop, which otherwise reposts itself every 200
            // ms.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (startView != null) {
            startView.setOnClickListener(null);
        }
        if (subscription != null) {
            // Unsubscribing stops the extraction result from reaching this holder after it is
            // unbound.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public static File getArRootFolder(Context context) {
        // getExternalFilesDir(null) is the app-specific external directory; the AR folder inside
        // it is created on first use.
        File rootFolder = new File(context.getExternalFilesDir(null), AR_DIRECTORY);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        return rootFolder;
    }

    public static File getBundleFolderFile(Context context, String bundleFolderName) {
        return new File(getArRootFolder(context), bundleFolderName);
    }

    public static File getBundleZipFile(Context context, String bundleZipName) {
        return new File(getArRootFolder(context), bundleZipName);
    }

    private boolean isOsPlatformSupported(String osPlatform) {
        // A case-insensitive substring test, so "iOS,Android" passes.
        return osPlatform == null || osPlatform.toLowerCase().contains("android");
    }

    private boolean isDeviceClassSupported(String deviceClass) {
        if (deviceClass == null) {
            return true;
        }

        Resources r = itemView.getContext().getResources();
        // Tablet means a screen size bucket above normal, that is large or xlarge.
        boolean isTablet = r != null && (r.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_NORMAL;

        if (isTablet) {
            // Also a substring test, so "phone,tablet" passes on both kinds of device.
            return deviceClass.toLowerCase().contains("tablet");
        }

        return deviceClass.toLowerCase().contains("phone");
    }

    /**
     * Compares dot-separated parts from left to right and treats missing parts as 0. "1.0.9"
     * passes at the second part (0 < 1), "1.2" fails at the second part (2 > 1), and "1.1" equals
     * "1.1.0" and passes. Any non-numeric part, as in "1.x", fails.
     */
    private boolean isVersionSupported(String versionString) {
        if (versionString == null) {
            return true;
        }

        String[] currentSplit = versionString.split("\\.");
        String[] supportedSplit = arSupportedVersion.split("\\.");

        for (int i = 0; i < Math.max(currentSplit.length, supportedSplit.length); i++) {
            int currentVersion;
            int supportedVersion;

            try {
                currentVersion = i < currentSplit.length ? Integer.parseInt(currentSplit[i]) : 0;
                supportedVersion = i < supportedSplit.length ? Integer.parseInt(supportedSplit[i]) : 0;
            } catch (NumberFormatException e) {
                Logger.e("Problem parsing version integer.", Payload.extra(TAG, e));
                return false;
            }

            if (currentVersion > supportedVersion) {
                return false;
            }
            if (currentVersion < supportedVersion) {
                return true;
            }
        }

        return true;
    }

    private void processBundle(final File zipFile, final boolean launchImmediately) {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // Extraction runs on the io scheduler and its result is delivered on the main thread,
        // because onNext changes views.
        subscription = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                try {
                    // Unzips into the AR root folder itself, so the archive's own entries decide
                    // whether the folder and index.html path computed in bind exist.
                    ZipUtil.extract(zipFile, getArRootFolder(itemView.getContext()));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean didWork) {
                    if (didWork) {
                        // Clears the stored id, so the next bind sees the zip, no id and the
                        // folder, and only wires the start button.
                        updateExperienceDownloadId(-1);
                        startView.setOnClickListener(new MediaOnClickListener(contentItem, helper.getArticleItemsClickProvider()));
                        if (launchImmediately) {
                            // Fires the MediaOnClickListener set just above, opening the
                            // experience as soon as a user-started download is extracted.
                            startView.performClick();
                        }
                    } else {
                        Toast.makeText(itemView.getContext(), "Error processing bundle. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            });
    }

    /**
     * Holds the holder only through a WeakReference, so queued poll messages do not keep a
     * recycled holder alive.
     */
    public static class MyHandler extends Handler {
        public final WeakReference<ArWikitudeViewHolder> mHolder;

        public MyHandler(ArWikitudeViewHolder holder) {
            mHolder = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            ArWikitudeViewHolder holder = mHolder.get();
            if (holder == null) {
                // The holder was collected, so polling stops without reposting.
                return;
            }
            ProgressBar downloadBar = holder.downloadBar;
            long id = holder.getExperienceDownloadId();
            // An id of zero or less, or no progress bar, falls through to hideDownloadPanel(true),
            // which extracts the zip named by bundleZipName.
            if (id > 0 && downloadBar != null) {
                Download download = null;
                Context context = holder.itemView.getContext();
                if (context != null) {
                    context = context.getApplicationContext();
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(id);
                    Cursor cursor = null;

                    try {
                        // Queries the single row for this id; if the row is gone, download stays
                        // null and is treated as a failure below.
                        cursor = Download.getDownloadManager(context).query(q);
                        if (cursor != null && cursor.moveToFirst()) {
                            // Copies the row's columns into a Download object; only its status and
                            // byte counts drive the decision below.
                            download = new Download();
                            download._context = context;

                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);
                            cursor.getLong(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                            String uriString = cursor.getString(columnIndex);
                            if (uriString != null && !uriString.isEmpty()) {
                                Uri uri = Uri.parse(uriString);
                                download._path = uri.getPath();
                            }

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            download._status = cursor.getInt(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                            download._downloadedBytes = cursor.getLong(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            download._totalBytes = cursor.getLong(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                            download._title = cursor.getString(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION);
                            download._description = cursor.getString(columnIndex);

                            columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                            cursor.getInt(columnIndex);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

                if (download != null) {
                    int status = download._status;
                    if (status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING) {
                        // Percentage of bytes received, for example 2,500,000 of 10,000,000 bytes
                        // gives 25. While the download is paused, pending or running, the poll
                        // repeats every 200 ms.
                        downloadBar.setProgress((int) ((float) download._downloadedBytes / download._totalBytes * 100));
                        holder.showDownloadPanel();
                        sendEmptyMessageDelayed(0, 200);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        // A failed download hides the panel, makes the start button clickable
                        // again and clears the stored id.
                        holder.hideDownloadPanel(false);
                    } else {
                        // Any other status, which leaves a successful download, hands the finished
                        // zip to extraction.
                        holder.hideDownloadPanel(true);
                    }
                } else {
                    // No row was found for the id, so this is handled like a failure.
                    holder.hideDownloadPanel(false);
                }
            } else {
                holder.hideDownloadPanel(true);
            }
        }
    }

    /**
     * Swaps the start button for the progress panel while a download runs.
     */
    public void showDownloadPanel() {
        if (startView != null) {
            startView.setVisibility(View.GONE);
        }
        if (downloadPanel != null) {
            downloadPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the start button. On success it unzips the downloaded file and passes
     * launchImmediately on; otherwise it re-enables the button and stops tracking the download.
     */
    public void hideDownloadPanel(boolean success) {
        if (downloadPanel != null) {
            downloadPanel.setVisibility(View.GONE);
        }
        if (startView != null) {
            startView.setVisibility(View.VISIBLE);
        }
        if (success) {
            processBundle(getBundleZipFile(itemView.getContext(), bundleZipName), launchImmediately);
        } else {
            if (startView != null) {
                startView.setClickable(true);
            }
            updateExperienceDownloadId(-1);
        }
    }

    private long getExperienceDownloadId() {
        // The key is the item's experience value; the default -1 means no download is tracked for
        // it.
        return PreferenceManager.getDefaultSharedPreferences(itemView.getContext()).getLong(contentItem.getExperience(), -1);
    }

    private void updateExperienceDownloadId(long downloadId) {
        // commit writes the value before returning, and passing -1 clears tracking for this
        // experience.
        PreferenceManager.getDefaultSharedPreferences(itemView.getContext()).edit().putLong(contentItem.getExperience(), downloadId).commit();
    }
}
