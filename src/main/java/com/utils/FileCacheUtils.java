/*
 * Measures a file tree by summing file lengths recursively, then formats the byte count with
 * 1024-based units. Clearing walks the app cache directory depth first and deletes each entry
 * after its children.
 */
package com.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of the app's cache for the settings screen, and clearing it.
 */
public class FileCacheUtils {

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static String getCacheSize(File file) {
        return formatSize(sizeOf(file));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // Null for a plain file, a missing directory or an unreadable one, which ends the
        // recursion.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Runs after the recursive call, because a directory that still holds files is not
            // removed; the cache directory itself is kept.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Bytes are shown with no decimals and larger units with two, rounding half up: 512 gives
        // "512B", and 1536 becomes 1.5, shown as "1.50KB". GB is the top unit, so 2 TB gives
        // "2048.00GB".
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
