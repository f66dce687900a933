/*
 * Receives the WeChat SDK's result for a payment and turns this screen into a success or failure
 * page with matching navigation. onCreate inflates the result layout, creates the IWXAPI and
 * passes it the launching intent. onNewIntent does the same for a new intent when the instance is
 * reused. Either way the SDK calls back into onResp. A zero errCode on a pay response keeps the
 * layout's text and wires its two buttons. Any non-zero errCode rewrites the text and image to the
 * failure state and rewires the buttons. The back key always returns to MainActivity with id 10.
 */
package com.zl.zhijielao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.InstallActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zl.zhijielao.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private TextView tv_sucess;
    private TextView tv_zt;
    private ImageView iv_sucess;
    private Button bn_order;
    private Button bn_kk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay__s_0__f);
        tv_sucess = (TextView) findViewById(R.id.pay_tv_sucess);
        tv_zt = (TextView) findViewById(R.id.pay_tv_zt);
        iv_sucess = (ImageView) findViewById(R.id.pay_iv_sucess);
        bn_order = (Button) findViewById(R.id.pay_bn_or);
        bn_kk = (Button) findViewById(R.id.pay_bn_kk);
        // Opens the order list page in InstallActivity and finishes, so this result screen is not
        // left in the back stack.
        findViewById(R.id.order_num).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyApplicaton.context, InstallActivity.class);
				intent.putExtra("url","https://m.shop.example/AppOrder/orderlist.html");
				startActivity(intent);
				finish();
			}
		});
        // The api must exist before handleIntent, which passes the intent's result to onReq or
        // onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // If errCode is 0 but the response is not a pay response, no buttons are wired and the
        // layout stays as inflated.
        if (resp.errCode == 0) {
            // 5: WeChat pay response
            if(resp.getType()== 5){
                bn_kk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
						intent.putExtra("id",10);
						startActivity(intent);
						WXPayEntryActivity.this.finish();
                    }

                });
                //去查看订单
				bn_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyApplicaton.context, InstallActivity.class);
						intent.putExtra("url","https://m.shop.example/AppOrder/orderlist2.html");
						startActivity(intent);
						finish();
					}
				});
            }
        }else{
            // Every non-zero errCode takes this branch, and the two buttons swap roles compared
            // with the success case.
            tv_sucess.setText("支付失败");
            iv_sucess.setImageResource(R.drawable.icon_payfail);
            tv_zt.setText("啊哦~支付失败了~");
            bn_order.setText("再去逛逛");
            bn_kk.setText("重新支付");
            bn_kk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Retry only finishes this screen, which returns the user to whatever screen
                    // lies beneath it.
                    WXPayEntryActivity.this.finish();
                }

            });
            bn_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
					intent.putExtra("id",10);
					startActivity(intent);
					WXPayEntryActivity.this.finish();
                }
            });
        }

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 reacts to the first back press only, so holding the key
		// does not start MainActivity repeatedly. Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
			intent.putExtra("id",10);
			startActivity(intent);
			WXPayEntryActivity.this.finish();
			return true;
		} else {
			return false;
		}
	}
}
