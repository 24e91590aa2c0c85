/*
 * Tests two helpers under Robolectric: the device id call, which reads and writes the app's
 * default shared preferences, and ZipUtil.extract, which unpacks an archive into a folder. The id
 * test stores a value under "pref.logging_id" and checks what the call returns and what it writes
 * under "pref.new.logging_id". The zip test builds an archive inside the rule's temporary folder
 * and checks where each entry ends up.
 */
package com.evrerel.android.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonsUtilTest {
    /**
     * Both tests use this application context, and the id test opens its default preferences to
     * set up the values that getUniqueDeviceId reads back.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anOldIdIsKeptAndUnknownGetsAFreshOne() {
        // commit() writes at once, so the stored "abc" is in place before the id call reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref.logging_id", "abc").commit();
        assertEquals("abc", DeviceUtils.getUniqueDeviceId(context));

        // "UNKNOWN" is not kept as an id: the call must return something other than "abc" and
        // store that same value under the new key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref.logging_id", "UNKNOWN").commit();
        String fresh = DeviceUtils.getUniqueDeviceId(context);
        assertNotEquals("abc", fresh);
        assertEquals(fresh, PreferenceManager.getDefaultSharedPreferences(context).getString("pref.new.logging_id", null));
    }

    @Test
    public void extractSkipsEntriesOutsideTheFolderAndStripsQuestionMarks() throws Exception {
        File zip = folder.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // With its two question marks dropped, this entry should land at dir/ab.txt holding
            // the 5 bytes of "hello".
            out.putNextEntry(new ZipEntry("dir/a??b.txt"));
            out.write("hello".getBytes("UTF-8"));
            // This name climbs one level out of the target folder, so unpacked as written it would
            // land in the temporary root.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes("UTF-8"));
        }
        File outDir = folder.newFolder("out");
        ZipUtil.extract(zip, outDir);
        assertEquals(5, new File(outDir, "dir/ab.txt").length());
        // outDir is root/out, so "../evil.txt" would resolve to root/evil.txt, and that file must
        // not be there.
        assertEquals(false, new File(folder.getRoot(), "evil.txt").exists());
    }
}
