/*
 * Shows one order's details for the order number passed in the "ordernum" extra and offers payment
 * and cancellation. initView binds the views and requests the order. The success callback fills
 * the recipient, item list and amount fields from fixed positions in the response's data list,
 * then starts a seven-day countdown shown as days, hours and minutes. The pay button forwards the
 * order number and the stored payable amount to Factory_SellActivity, so that amount is only set
 * after a successful response. Cancelling asks for confirmation, posts a delete request and
 * returns to MainActivity on status 200; onDestroy stops the timer.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.GoodListBean;
import appliaction.yll.com.myapplication.bean.Order_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailActivity extends BaseActivity implements HeaderView.OnBackImageClickListener {
    private String TAG = "OrderDetailFragment";
    private View view;
    private TextView tv_no;
    private String ordernum;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_yun;
    private TextView tv_hui;
    private TextView tv_piao;
    private TextView tv_money;
    private TextView tv_qian;
    private TextView tv_time;
    private MyListView myListView;
    /**
     * Payable amount in yuan, kept as text without the currency sign; it stays null until a
     * request succeeds.
     */
    private String money;
private TextView tv_time_orderdetail;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.view_orderdetailview);

        hold2(R.id.sl_order);
        //显示加载中的view
        mVaryViewHelper.showLoadingView();
        //获取订单号
        ordernum = getIntent().getStringExtra("ordernum");
        Log.d(TAG, "=====aaa1111initView: "+ordernum);
        HeaderView headview_orderdetail = (HeaderView) findViewById(R.id.headview_orderdetail);
        headview_orderdetail.setOnBackImageClickListener(this);
        //绑定确认支付
         findViewById(R.id.bn_gopay_orderdetail).setOnClickListener(this);
        myListView = (MyListView) findViewById(R.id.lv_orderdetail);
        tv_no = (TextView) findViewById(R.id.tv_order_number);
        tv_name = (TextView) findViewById(R.id.tv_name_orderdetail);
        tv_phone = (TextView) findViewById(R.id.tv_phone_orderdetail);
        tv_address = (TextView) findViewById(R.id.tv_address_orderdetail);
        tv_piao = (TextView) findViewById(R.id.tv_piao_orderdetail);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_yun = (TextView) findViewById(R.id.textView4);
        tv_hui = (TextView) findViewById(R.id.tv_hui);
        tv_qian = (TextView) findViewById(R.id.tv_money_shi);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_orderdetail = (TextView)
                findViewById(R.id.tv_time_orderdetail);
        // The field is declared further down with the other late fields; the click is handled in
        // onClick's cancel branch.
        bn_cancelorder_orderdetail = (Button)
                findViewById(R.id.bn_cancelorder_orderdetail);
        bn_cancelorder_orderdetail.setOnClickListener(this);
        initmyData();
        initmyData();
    }

    @Override
    public void initmyData() {


        // The order is read with a GET that carries the stored token, the member id from shared
        // preferences and the order number from the intent.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Order/rest", MyApplicaton.context);
        //token
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        //用户id
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(OrderDetailActivity.this,"member_id"));
        Log.d(TAG, "==onSuccess: "+ SharepreferenceUtil.getString(OrderDetailActivity.this,"member_id"));
        //订单号
        params.addBodyParameter("order_id",ordernum);
        Log.d(TAG, "=========initdata1: "+ordernum);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                //如果有网请求到数据显示的view
                mVaryViewHelper.showDataView();
                Log.d(TAG, "===onSuccess: " + result);
                // The data list is positional: 0 holds the order number, 1 the recipient, 2 the
                // items, 4 to 7 the total, freight, discount and payable amounts, and 8 the time
                // text. A shorter list throws inside this callback.
                Order_been order_been = JSONUtils.parseJSON(result, Order_been.class);
                List<Order_been.DataEntity> data = order_been.getData();
                tv_no.setText("订单号:  " + data.get(0).getOrdernumber());
                tv_name.setText(data.get(1).getName());
                tv_phone.setText(data.get(1).getPhone());
                tv_address.setText(data.get(1).getAddress());
                final List<Order_been.DataEntity.DataEntitys> dates = data.get(2).getItems();

                final Baseadapter<Order_been.DataEntity.DataEntitys> data_adapter = new Baseadapter<Order_been.DataEntity.DataEntitys>(dates, MyApplicaton.context, R.layout.item_order_lv) {
                    @Override
                    public void convert(ViewHolder holder, Order_been.DataEntity.DataEntitys dataEntitys) {
                        // Spec values are joined with ";", with no separator after the last one or
                        // after an empty value; for example "红" and "L" become "类型：红;L". An empty
                        // spec list hides the view, although its text is still set to "类型：".
                        String desc = "类型：";//拼接规格
                        List<GoodListBean.GoodListDataBean.GoodListItemBean.SubitemBean> subItems = dataEntitys.getSpec();

                        if (subItems == null || subItems.size() == 0) {
                            holder.getView(R.id.order_tv_spec).setVisibility(View.GONE);
                        } else {
                            holder.getView(R.id.order_tv_spec).setVisibility(View.VISIBLE);
                            for (int i = 0; i < subItems.size(); i++) {
                                if (i == subItems.size() - 1 || "".equals(subItems.get(i).getSpec_val())) {
                                    desc += subItems.get(i).getSpec_val();
                                } else {
                                    desc += subItems.get(i).getSpec_val() + ";";

                                }
                            }
                        }
                        TextView tv = (TextView) holder.getView(R.id.order_tv_spec);
                        tv.setText(desc);
                        holder.setText(R.id.order_tv_name, dataEntitys.getShort_name());
                        holder.setText(R.id.order_tv_num, "        X" + dataEntitys.getNum());
                        // Prices are in cents and divided as floats: "1990" becomes 19.9, shown as
                        // "￥19.9", and "1900" is shown as "￥19.0".
                        holder.setText(R.id.order_tv_price, "￥" + String.valueOf((Float.parseFloat(dataEntitys.getPrice()) / 100f)));
                        holder.setImageByUrl(R.id.good_iv, "https://img.shop.example/" + dataEntitys.getImg(), MyApplicaton.options_f);

                    }


                };
                myListView.setAdapter(data_adapter);
                // The dividend is already a float, so "/ 100" is float division: "12345" becomes
                // 123.45.
                tv_money.setText("￥" + String.valueOf((Float.parseFloat(data.get(4).getSubtitle()) / 100)));
                // Same payable value as tv_qian below but without the "￥" sign, because the pay
                // button passes it on as "money_o".
                money = String.valueOf((Float.parseFloat(data.get(7).getSubtitle()) / 100));
                tv_yun.setText("￥" + String.valueOf((Float.parseFloat(data.get(5).getSubtitle()) / 100)));
                tv_hui.setText("-￥" + String.valueOf((Float.parseFloat(data.get(6).getSubtitle()) / 100)));
                tv_qian.setText("￥" + String.valueOf((Float.parseFloat(data.get(7).getSubtitle()) / 100)));
                tv_time.setText(data.get(8).getSubtitle());

                // 604800000 ms is seven days, ticking once every 60000 ms (one minute); each
                // successful response replaces the previous timer.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                timeCount = new TimeCount(604800000L, 60000L);
                timeCount.start();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On any request failure only the empty view is shown; the fields keep their
                // layout defaults and money stays unset.
                Log.d(TAG, "===onError: " + ex);
                //如果网络没有请求到数据则显示的view
                mVaryViewHelper.showEmptyView();
            }

        });
    }
/**
 * Opens MainActivity with "orderdetail" 3, like onBackPressed, but does not finish this activity
 * itself.
 */
public void onback(){
    Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
    intent.putExtra("orderdetail",3);
    startActivity(intent);
}
    @Override
    public void onBackPressed() {
        // super finishes this activity first, and MainActivity is then started with "orderdetail"
        // 3.
        super.onBackPressed();
        Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
        intent.putExtra("orderdetail",3);
        startActivity(intent);
    }
  /**
   * Inner class, so each tick writes straight to the activity's countdown TextView.
   */
  class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // At the end the text is fixed at zero and the colour set to car_text_black.
            tv_time_orderdetail.setText("0小时0分");
            tv_time_orderdetail.setTextColor(getResources().getColor(R.color.car_text_black));
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Remaining time in whole minutes, split as p / 1440 days, (p % 1440) / 60 hours and
            // the leftover minutes; for example, 90,061,000 ms gives p = 1501, shown as "1天1小时1分".
            long p = millisUntilFinished / (60000);
            long t = millisUntilFinished / (60000);
            tv_time_orderdetail.setText(p / (1440) + "天" + (p % 1440) / 60 + "小时" + (p % (1440)) % 60 + "分");

        }

    }

    private Button bn_cancelorder_orderdetail;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    private TimeCount timeCount;
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.bn_gopay_orderdetail:

                // The payment screen receives the fixed id 18, the order number, and money, which
                // is null if the detail request has not succeeded.
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id", 18);
                intent.putExtra("ordernum",  ordernum);
                intent.putExtra("money_o", money);
                Log.d(TAG, "===========+=onClick: " + money);
                startActivity(intent);


                break;


            case R.id.bn_cancelorder_orderdetail:

                // The cancel request is sent only after the positive button of this confirmation
                // dialog is pressed.
                new AlertDialog.Builder(OrderDetailActivity.this)
                        .setTitle("系统提示")
                        .setMessage("是否确定取消订单？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        //确定
                                        RequestParams params = Netutil.x_params("https://api.shop.example/V2/DeleteOrder/rest" , OrderDetailActivity.this);
                                        //token
                                        params.addBodyParameter("token", SPUtils.get(OrderDetailActivity.this, "tokens", "").toString());
                                        //用户id
                                        params.addBodyParameter("member_id", SharepreferenceUtil.getString(OrderDetailActivity.this,"member_id"));
                                        //订单号
                                        params.addBodyParameter("order_id", ordernum);
                                        x.http().post(params, new MyCallBack<String>() {
                                            @Override
                                            public void onSuccess(String result) {
                                                super.onSuccess(result);
                                                Log.d(TAG, "onSuccess: "+result);
                                                try {
                                                    // The server's "msg" is always shown as a toast;
                                                    // only status 200 sends the user to MainActivity and
                                                    // closes this screen. A reply that is not JSON just
                                                    // prints a stack trace.
                                                    JSONObject object = JSONObjectInstrumentation.init(result);
                                                    showToast(object.getString("msg"));
                                                    if (object.getInt("status") == 200) {
                                                        startActivity(new Intent(OrderDetailActivity.this, MainActivity.class));

                                                        finish();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        //取消
                                        dialog.dismiss();
                                    }

                                }).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to the views of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }


    }


}
