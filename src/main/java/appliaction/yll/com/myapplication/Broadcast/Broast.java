/*
 * Shows a short notice that the account signed in elsewhere, then opens the login screen, for any
 * broadcast received.
 */
package appliaction.yll.com.myapplication.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.utils.ToastUtil;

public class Broast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.showShortToast(MyApplicaton.context, "您的账号在别处登录...");
        Intent intent1 = new Intent(context, LoginActivity.class);
        // A receiver's context is not an activity, so starting one from it needs a new task.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);

    }
}
