// Stand-in for the Tencent COS SDK, which cannot be had here: a bucket is a folder on this machine, objects are copied in and out of it.
package com.tencent.cos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

public class COSClient {
    /** Holds one folder per bucket: the system property cos.dir, else "cos" in the temp folder. */
    public static File ROOT = new File(System.getProperty("cos.dir",
            new File(System.getProperty("java.io.tmpdir"), "cos").getPath()));

    public interface OnProgressListener {
        void onProgress(long current, long total);
    }

    /** Stores the local file srcPath as cosPath in the bucket; returns its access URL, http://bucket.example/cosPath. */
    public String putObject(String bucket, String cosPath, String srcPath) throws IOException {
        copy(new File(srcPath), new File(new File(ROOT, bucket), cosPath), null);
        return "http://" + bucket + ".example/" + cosPath;
    }

    /** Copies the object an access URL names (its query is ignored) into saveDir, under the URL's last path segment. */
    public File getObject(String url, String saveDir, OnProgressListener listener) throws IOException {
        URI uri = URI.create(url);
        File bucketDir = new File(ROOT, uri.getHost().substring(0, uri.getHost().indexOf('.')));
        File src = new File(bucketDir, uri.getPath());
        if (!src.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            throw new IOException("not in the bucket: " + url);
        }
        File dest = new File(saveDir, src.getName());
        copy(src, dest, listener);
        return dest;
    }

    /** Writes to a temporary file first, so dest only ever appears complete. */
    private static void copy(File src, File dest, OnProgressListener listener) throws IOException {
        dest.getParentFile().mkdirs();
        File tmp = new File(dest.getPath() + ".part");
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            long total = src.length(), done = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done, total);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        if (!tmp.renameTo(dest)) {
            throw new IOException("cannot write " + dest);
        }
    }
}
