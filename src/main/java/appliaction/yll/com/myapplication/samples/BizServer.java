package appliaction.yll.com.myapplication.samples;

import android.content.Context;

import com.tencent.cos.COSClient;

/**
 * The chat's Tencent COS client and bucket, shared by the upload and download tasks, with the
 * paths of the current upload (fileId, srcPath) and download (downloadUrl, savePath).
 */
public class BizServer {

    private static BizServer bizServer;
    private COSClient cosClient = new COSClient();
    private String bucket = "chatbucket";
    private String fileId;
    private String srcPath;
    private String downloadUrl;
    private String savePath;

    public static synchronized BizServer getInstance(Context context) {
        if (bizServer == null) {
            bizServer = new BizServer();
        }
        return bizServer;
    }

    public COSClient getCOSClient() {
        return cosClient;
    }

    public String getBucket() {
        return bucket;
    }

    /** The object name in the bucket. */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    /** The local file to upload. */
    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /** The access URL to download; a query such as "?width=" is ignored. */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The local folder downloads are saved in. */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }
}
