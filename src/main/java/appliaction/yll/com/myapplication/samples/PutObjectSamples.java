package appliaction.yll.com.myapplication.samples;

import android.content.Context;
import android.os.AsyncTask;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.im_utils.ConnecMethod;
import appliaction.yll.com.myapplication.im_utils.Content;
import appliaction.yll.com.myapplication.ui.java.ShipDialog;

/**
 * Uploads a chat photo (BizServer srcPath, stored as fileId) and sends it to the current chat
 * partner as "img:" + url + "?width=W&height=H". Like a sent text, the message is kept in the
 * chat tables, here without the size. The listener hears the reply: the access URL on success,
 * otherwise the error.
 */
public class PutObjectSamples extends AsyncTask<BizServer, Void, String> {

    public enum PUT_TYPE {
        SAMPLE
    }

    private Context context;
    private int width;
    private int height;
    private String url;
    private ShipDialog.onProgressText progressText;

    public PutObjectSamples(PUT_TYPE type, Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    protected String doInBackground(BizServer... params) {
        BizServer bizServer = params[0];
        try {
            String accessUrl = bizServer.getCOSClient().putObject(bizServer.getBucket(),
                    bizServer.getFileId(), bizServer.getSrcPath());
            ConnecMethod.sendTalkMsg(Content.getFromJid(MyApplicaton.FromName),
                    "img:" + accessUrl + "?width=" + width + "&height=" + height);
            url = accessUrl;
            return accessUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return "error: " + e;
        }
    }

    @Override
    protected void onPostExecute(String header) {
        if (url != null) {
            String body = "img:" + url;
            Content.insertSqliteMsgsData(context, Content.getTableName(Content.TABLE_NAME_MSG), MyApplicaton.UserName, body, "2", "1", "空", MyApplicaton.FromName);
            Content.insertSqliteMsgsData(context, Content.getTableName(Content.TABLE_NAME_CHATITEM), MyApplicaton.UserName, body, "2", "1", "空", MyApplicaton.FromName);
            Content.addOfflineMsgs(context, MyApplicaton.FromName, null, body, "2", "1", "空");
        }
        // Set after execute; onPostExecute runs on the main thread after the caller has set it.
        if (progressText != null) {
            progressText.onHeader(header);
        }
    }

    public void setScrollChanger(onProgressText progressText) {
        this.progressText = progressText;
    }

    /** The shape of ShipDialog's listener. */
    public interface onProgressText extends ShipDialog.onProgressText {
    }
}
