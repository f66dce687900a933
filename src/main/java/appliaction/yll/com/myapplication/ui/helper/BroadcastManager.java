package appliaction.yll.com.myapplication.ui.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import appliaction.yll.com.myapplication.global.MyApplicaton;

public class BroadcastManager {
    /*
        接受广播的地方调用一下这个类的方法就可以了
        TextView tv_message  显示图标的 TextView
     */
    public static void show(Context context, final TextView tv_message){
        if (MyApplicaton.NO>0){
            tv_message.setVisibility(View.VISIBLE);
            if (MyApplicaton.NO>9){
                tv_message.setText("9+");
            }else {
                tv_message.setText(""+MyApplicaton.NO);
            }
        }else {
            tv_message.setVisibility(View.GONE);
        }
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zj.zjlao");           //这里设置接收广播的标签是 "com.zj.zjlao" 发送时也要这个标签
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                String NO =intent.getStringExtra("NO");   //接收发送的内容 这里是个示例 根据需求去获取
                int no =Integer.parseInt(NO);
                if (no>0){
                    tv_message.setVisibility(View.VISIBLE);
                    if (no>9){
                        tv_message.setText("9+");
                    }else {
                        tv_message.setText(""+no);
                    }
                }else {
                    tv_message.setVisibility(View.GONE);
                }
            }
        };
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }
}
