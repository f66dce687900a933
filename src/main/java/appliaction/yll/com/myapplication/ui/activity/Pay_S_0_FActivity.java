/*
 * Shows the payment result chosen by the "success" extra. "1" keeps the layout's success texts and
 * wires the buttons to return home or open the order-list page. "2" swaps in the failure text and
 * icon and wires the buttons to retry or keep shopping. The back key and the order-number row also
 * leave this screen, each finishing it after starting the next one.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

/**
 * 支付成功页面
 */
public class Pay_S_0_FActivity extends BaseActivity {
    private TextView tv_sucess;
    private TextView tv_zt;
    private ImageView iv_sucess;
    private Button bn_order;
    private Button bn_kk;
    private static final String TAG = "Pay_S_0_FActivity";
private String ordernum;
    private String data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordernum = getIntent().getStringExtra("ordernum");
        data = getIntent().getStringExtra("data");
        setContentView(R.layout.activity_pay__s_0__f);
        initViews();
    }

    public void initViews() {
        tv_sucess = (TextView) findViewById(R.id.pay_tv_sucess);
        tv_zt = (TextView) findViewById(R.id.pay_tv_zt);
        iv_sucess = (ImageView) findViewById(R.id.pay_iv_sucess);
        bn_order = (Button) findViewById(R.id.pay_bn_or);
        bn_kk = (Button) findViewById(R.id.pay_bn_kk);
        findViewById(R.id.order_num).setOnClickListener(this);
        // A missing "success" extra makes the string switch throw a NullPointerException; any
        // value other than "1" or "2" leaves both buttons without listeners.
        String a = getIntent().getStringExtra("success");
        switch (a) {
            case "1":
                //支付成功
                bn_kk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //返回到主界面
                        Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
                        // MainActivity gets "id" 10, the same value used by the failure branch and
                        // the back key.
                        intent.putExtra("id", 10);
                        startActivity(intent);
                        finish();
                    }
                });
                bn_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看订单
                        Intent intent = new Intent(MyApplicaton.context, InstallActivity.class);
                        intent.putExtra("url", "https://m.shop.example/AppOrder/orderlist2.html");
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            case "2":
                tv_sucess.setText("支付失败");
                iv_sucess.setImageResource(R.drawable.icon_payfail);
                tv_zt.setText("啊哦~支付失败了~");
                bn_order.setText("再去逛逛");
                bn_kk.setText("重新支付");
                // Retry only finishes this screen, which returns to whatever activity is below it
                // in the back stack.
                bn_kk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新支付
                        finish();
                    }
                });
                bn_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //再去逛逛
                        Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
                        intent.putExtra("id", 10);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
    }
    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not auto-repeats: it goes to MainActivity with
        // "id" 10 and returns true to consume the key. Every other key returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //返回到主界面
            Intent intent = new Intent(MyApplicaton.context, MainActivity.class);
            intent.putExtra("id", 10);
            startActivity(intent);
            finish();
            return true;
        } else {
            return false;

        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The order-number row opens the order-list web page and closes this screen.
            case R.id.order_num:
                //查看订单
                Intent intent = new Intent(MyApplicaton.context, InstallActivity.class);
                intent.putExtra("url", "https://m.shop.example/AppOrder/orderlist.html");
                startActivity(intent);
                finish();
                break;
        }
    }
}
