/*
 * Wraps the API 16 View.postOnAnimation call, which runs the runnable at the next animation frame.
 */
package appliaction.yll.com.myapplication.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
