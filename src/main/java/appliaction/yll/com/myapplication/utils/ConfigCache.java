package appliaction.yll.com.myapplication.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the last JSON response per key as a file in the app's folder on the external storage
 * (zjlao/config/, where the update download goes too), so a screen can show something before (or
 * without) the network.
 */
public class ConfigCache {

    private static File cacheFile(String key) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/zjlao/config/");
        dir.mkdirs();
        return new File(dir, "config_cache_" + key);
    }

    /**
     * The JSON stored under key, or null when there is none.
     */
    public static String getUrlCache(String key) {
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                return new String(StreamTool.getBytes(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setUrlCache(String data, String key) {
        try {
            FileOutputStream out = new FileOutputStream(cacheFile(key));
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
