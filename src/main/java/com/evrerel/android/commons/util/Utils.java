package com.evrerel.android.commons.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small app-wide helpers: the installed version code and reading a stream as text.
 */
public final class Utils {

    private Utils() {
    }

    public static int getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
    }

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String inputStreamToString(InputStream in) throws IOException {
        try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
