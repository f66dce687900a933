/*
 * Starts a download of the given url through the shared BizServer into FileUtils.SDPATH and
 * returns the expected local path at once, without waiting for the background task.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.content.Context;

import appliaction.yll.com.myapplication.samples.BizServer;
import appliaction.yll.com.myapplication.samples.GetObjectSamples;
import appliaction.yll.com.myapplication.utils.FileUtils;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;

public class DownloadPhoto {
    private static BizServer bizServer;
    public static String download(String url, Context context){
        // Drops the first four characters; a url shorter than four characters throws
        // StringIndexOutOfBoundsException.
        url = url.substring(4);
        bizServer = BizServer.getInstance(context);
        bizServer.setDownloadUrl(url);
        bizServer.setSavePath(FileUtils.SDPATH);
        GetObjectSamples getObjectSamples = new GetObjectSamples();
        AsyncTaskInstrumentation.execute(getObjectSamples, bizServer);
        getObjectSamples.setScrollChanger(new GetObjectSamples.onProgressTexts() {
            @Override
            public void onHeader(int p) {
            }
        });
        // The file name is the trimmed url from index 46 on. The returned path exists only after
        // the task has finished.
        return FileUtils.SDPATH+url.substring(46);
    }
}
