package appliaction.yll.com.myapplication.inteface;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * The app's default xUtils request callback. Requests subclass it and override what they need;
 * the defaults only log, so a failed request never throws here.
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {
    private static final String TAG = "MyCallBack";

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(TAG, "onError: " + ex, ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        Log.d(TAG, "onCancelled: " + cex);
    }

    /**
     * Also called directly by callers (e.g. from dialog buttons), so it holds no state and may run
     * more than once.
     */
    @Override
    public void onFinished() {
    }
}
