/*
 * Measures and empties the app's cache directories. Internal storage is always included, and the
 * external cache only when external storage is mounted. Both the size and the deletion walk the
 * directory tree recursively.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache dirs (internal, and external when mounted).
 */
public class DataCleanManager {

    /**
     * Total size formatted in MB with one decimal, e.g. "12.3MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache only counts when the storage state is exactly MEDIA_MOUNTED;
        // read-only media are skipped.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        // Example: 12,900,000 bytes / 1048576 = 12.30, formatted as "12.3MB". Locale.US keeps the
        // decimal point a dot.
        return String.format(Locale.US, "%.1fMB", cacheSize / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what dir holds; dir itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    // The subdirectory is emptied first because File.delete cannot remove a
                    // non-empty directory.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            for (File child : file.listFiles()) {
                // Directories add only the sizes of the files beneath them, not their own entry
                // size.
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }
}
