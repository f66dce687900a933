/*
 * Reacts to JPush broadcasts by their action. A registration broadcast has its id saved through
 * SPUtils under the Constans.JPUSH key, and a notification-opened broadcast starts JpushActivity
 * with the same extras; any other action is ignored.
 */
package appliaction.yll.com.myapplication.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import appliaction.yll.com.myapplication.ui.activity.JpushActivity;
import appliaction.yll.com.myapplication.utils.Constans;
import appliaction.yll.com.myapplication.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

/** The push service's broadcasts: the registration id is kept for V2/Push, an opened notification opens its page. */
public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            SPUtils.put(context, Constans.JPUSH, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent intent1 = new Intent(context, JpushActivity.class);
            intent1.putExtras(intent);
            // A receiver's Context is not an Activity, so Android will not start an activity from
            // it without FLAG_ACTIVITY_NEW_TASK.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
