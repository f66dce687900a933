// Stand-in for the Tencent COS SDK, which cannot be had here: the file-name helper of its utils.
package com.tencent.cos.utils;

import java.io.File;

public class FileUtils {
    /** The last segment of a local path, e.g. "/sdcard/formats/1.JPEG" gives "1.JPEG". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
