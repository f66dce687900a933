/*
 * Resolves names relative to SDPATH by plain string concatenation, creating a folder or testing
 * whether a path exists.
 */
package appliaction.yll.com.myapplication.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The chat image folder on external storage (/sdcard/formats/).
 */
public class FileUtils {
    /**
     * Computed once when the class loads, and public and mutable, so any caller can redirect later
     * lookups.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        dir.mkdirs();
        return dir;
    }

    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }
}
