/*
 * Sums the byte lengths of every regular file under a directory, descending into subdirectories
 * recursively.
 */
package com.evrerel.android.commons.util;

import java.io.File;

public class FileUtils {

	/**
	 * To get size of a directory
	 */
	public static long dirSize(File dir) {
		long size = 0;
		try {
			if (dir.exists() == false)
				return 0;

			File[] fileList = dir.listFiles();
			int l = fileList.length;
			for (int i = 0; i < l; i++) {
				if (fileList[i].isDirectory()) {
					size += dirSize(fileList[i]);
				} else {
					size += fileList[i].length();
				}
			}
			return size;
		} catch (Exception e) {}

		// Reached when an exception is thrown at this level, which discards the partial sum.
		return 0;
	}

}
