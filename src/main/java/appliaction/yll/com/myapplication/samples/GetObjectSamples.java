package appliaction.yll.com.myapplication.samples;

import android.os.AsyncTask;

import com.tencent.cos.COSClient;

/**
 * Downloads the chat image at BizServer's downloadUrl into its savePath, named after the URL's
 * last path segment. The listener hears the progress in percent, 100 once the file is complete;
 * it may be set after execute, from any thread.
 */
public class GetObjectSamples extends AsyncTask<BizServer, Integer, Boolean> {

    private volatile onProgressTexts progressTexts;

    @Override
    protected Boolean doInBackground(BizServer... params) {
        BizServer bizServer = params[0];
        try {
            bizServer.getCOSClient().getObject(bizServer.getDownloadUrl(), bizServer.getSavePath(),
                    new COSClient.OnProgressListener() {
                        @Override
                        public void onProgress(long current, long total) {
                            if (current < total) {
                                publishProgress((int) (current * 100 / total));
                            }
                        }
                    });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressTexts != null) {
            progressTexts.onHeader(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done && progressTexts != null) {
            progressTexts.onHeader(100);
        }
    }

    public void setScrollChanger(onProgressTexts progressTexts) {
        this.progressTexts = progressTexts;
    }

    public interface onProgressTexts {
        void onHeader(int progress);
    }
}
