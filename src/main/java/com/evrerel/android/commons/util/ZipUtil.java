package com.evrerel.android.commons.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

   /**
    * Unpacks every file entry of zipFile beneath outputDirectory. Parent folders are created from
    * each file's path, and directory entries themselves are skipped.
    */
   public static void extract(final File zipFile, final File outputDirectory) throws IOException {
      final FileInputStream fin = new FileInputStream(zipFile);
      final BufferedInputStream bis = new BufferedInputStream(fin);
      final ZipInputStream zis = new ZipInputStream(bis);

      ZipEntry entry;

      while ((entry = zis.getNextEntry()) != null) {
         // Runs of '?' are stripped from entry names before the path is built; for example
         // "a??b.txt" becomes "ab.txt".
         File resourceFile = new File(outputDirectory, entry.getName().replaceAll("\\?+", ""));

         if (entry.isDirectory()) continue;

         // Skip entries that would be written outside the output directory.
         if (!resourceFile.getCanonicalPath().startsWith(outputDirectory.getCanonicalPath() + File.separator)) {
            LogUtil.e("extract", "entry outside output directory: " + entry.getName());
            continue;
         }

         File resourceFolder = resourceFile.getParentFile();

         // A file whose parent folder cannot be created is logged and skipped, and extraction
         // continues.
         if (!resourceFolder.exists() && !resourceFolder.mkdirs()) {
            LogUtil.e("extract", "unable to create path: " + resourceFolder.getPath());
            continue;
         }
         final int bufferSize = 1024 * 4;
         OutputStream fos = null;
         try {
            fos = new BufferedOutputStream(new FileOutputStream(resourceFile));
            final byte[] buffer = new byte[bufferSize];
            int size;
            // read returns only the current entry's bytes and stops at its end, so each file gets
            // exactly its own data.
            while ((size = zis.read(buffer)) > 0) {
               fos.write(buffer, 0, size);
            }
         } catch (final FileNotFoundException e) {
            // An entry that cannot be opened for writing is logged and skipped. Any other
            // IOException ends the whole extract.
            LogUtil.e("extract", "unable to create file: " + resourceFile.getAbsolutePath(), e);
         } finally {
            if (fos != null) fos.close();
         }
      }
      fin.close();
      bis.close();
      zis.close();
   }
}
