/*
 * Shows one order's details inside ConfirmOrderActivity. It fetches the order from the Order/rest
 * endpoint using the stored token and member_id, then fills the header text views and a list of
 * purchased items from the response. The order number lives in ordernum: a local broadcast with
 * action creatorder sets it and triggers a fresh fetch, and the go-pay button later forwards it to
 * Factory_SellActivity along with the money value taken from the response. The receiver is
 * registered in initview and unregistered in onDestroy, so those two calls must stay paired. The
 * back arrow switches the host activity back to its confirm fragment.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Order_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderDetailFragment extends BaseFragment implements HeaderView.OnBackImageClickListener{
    private View view;

    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver receiver;
    private MyListView myListView;
    /**
     * Order id sent as order_id. It stays null until a creatorder broadcast delivers one, and is
     * forwarded as ordernum when paying.
     */
    private String ordernum;
    /**
     * Amount read from response entry index 8, shown in tv_qian and passed on as money_o. It is
     * null until a fetch succeeds.
     */
    private String money;
    private TextView tv_no;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_piao;
    private TextView tv_money;
    private TextView tv_yun;
    private TextView tv_hui;
    private TextView tv_qian;
    private TextView tv_time;

    private String  TAG="OrderDetailFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View getview() {
        // Inflated with the application context and kept in view, which initview then searches for
        // every child view.
        view = View.inflate(MyApplicaton.context, R.layout.view_orderdetailview, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        HeaderView headview_orderdetail = (HeaderView) view.findViewById(R.id.headview_orderdetail);
        // This fragment handles both the back arrow, through onback, and the go-pay button,
        // through onClick.
        headview_orderdetail.setOnBackImageClickListener(this);
        view.findViewById(R.id.bn_gopay_orderdetail).setOnClickListener(this);

         myListView = (MyListView) view.findViewById(R.id.lv_orderdetail);
         tv_no = (TextView) view.findViewById(R.id.tv_order_number);
         tv_name = (TextView) view.findViewById(R.id.tv_name_orderdetail);
         tv_phone = (TextView) view.findViewById(R.id.tv_phone_orderdetail);
         tv_address = (TextView) view.findViewById(R.id.tv_address_orderdetail);
         tv_piao = (TextView) view.findViewById(R.id.tv_piao_orderdetail);
         tv_money = (TextView) view.findViewById(R.id.tv_money);
         tv_yun = (TextView) view.findViewById(R.id.textView4);
         tv_hui = (TextView) view.findViewById(R.id.tv_hui);
         tv_qian = (TextView) view.findViewById(R.id.tv_money_shi);
         tv_time = (TextView) view.findViewById(R.id.tv_time);

       //注册广播
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // An intent matches only if it has the creatorder action and, because a data scheme is
        // added, a data URI with the package scheme; intents without such data do not match.
        IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("creatorder");
        intentFilter.addDataScheme("package");
        Log.d(TAG, "===============00000000000000000000000");


        // Each matching broadcast replaces ordernum and reloads the page for that order.
        receiver = new  BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                ordernum = intent.getStringExtra("ordernum");
                Log.d(TAG, "onReceive: +ordernum"+ ordernum);
                Log.d(TAG, "=====================================================================================");
                initdata1();
            }
        };
        // Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
        // in this process reach it.
        localBroadcastManager.registerReceiver(receiver,intentFilter);

        // The first load runs straight away with whatever ordernum holds at this point.
        initdata1();
        
    }

    /**
     * Builds a GET request carrying token, member_id and order_id, and fills all the views inside
     * the success callback once the response arrives.
     */
    public void initdata1() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Order/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id") );
        Log.d(TAG, "==onSuccess: "+ SharepreferenceUtil.getString(getActivity(),"member_id"));
        params.addBodyParameter("order_id",  ordernum);
        Log.d(TAG, "=========initdata1: "+ordernum);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "===onError: " + result);
         // The response data list is read by position: 0 holds the order number, 1 the contact's
         // name, phone and address, 2 the item list, and 4 to 9 subtitles for invoice, amounts and
         // time. The list must therefore have at least ten entries.
         Order_been   order_been = JSONUtils.parseJSON(result, Order_been.class);
                final List<Order_been.DataEntity> data = order_been.getData();
                tv_no.setText("订单号:  "+  data.get(0).getOrdernumber());
                // The name is set only when present, while phone and address are set as given.
                if (data.get(1).getName()!=null){
                    tv_name.setText(data.get(1).getName());
                }
                tv_phone.setText(data.get(1).getPhone());
                tv_address.setText(data.get(1).getAddress());
                Log.d(TAG, "===========onSuccess: "+ data.get(1).getAddress());
                List<Order_been.DataEntity.DataEntitys> dates = data.get(2).getItems();
                // Each item row reuses item_search_lv: short name, sub_id shown as the type,
                // quantity with an X prefix, and price with a yuan sign. The image is loaded from
                // the image host plus the item's img path, and the search_tv_cd view is hidden.
                myListView.setAdapter(new Baseadapter<Order_been.DataEntity.DataEntitys>(dates,MyApplicaton.context,R.layout.item_search_lv) {
                    @Override
                    public void convert(ViewHolder holder, Order_been.DataEntity.DataEntitys dataEntitys) {
                        holder.setText(R.id.search_tv_name,dataEntitys.getShort_name());
                        holder.setText(R.id.search_tv_xiao,"类型; "+dataEntitys.getSub_id());
                        holder.setText(R.id.search_tv_shop_name,"        X"+dataEntitys.getNum());
                        holder.setText(R.id.search_tv_price,"￥"+dataEntitys.getPrice());
                        holder.setVisibility(R.id.search_tv_cd, View.GONE);
                    holder.setImageByUrl(R.id.search_iv,"https://i0.shop.example/"+dataEntitys.getImg(),MyApplicaton.options_f);

                    }
                }) ;
                tv_piao.setText(data.get(4).getSubtitle());
                tv_money.setText("￥"+data.get(5).getSubtitle());
                tv_yun.setText("￥"+data.get(6).getSubtitle());
                tv_hui.setText("￥"+data.get(7).getSubtitle());
            // Kept in a field so onClick can forward it.
            money  = data.get(8).getSubtitle();
                tv_qian.setText("￥"+money);
                tv_time.setText(data.get(9).getSubtitle());


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure only a log line is written, and the views keep their previous text.
                Log.d(TAG, "===onErrorhahahahahahah: " + ex);

            }
        });
    }

    @Override
    public void onback() {
        // The cast requires this fragment to be hosted by ConfirmOrderActivity, which swaps from
        // its order-detail fragment to its confirm fragment.
        ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        activity.switchContent(activity.morderdetailfragment,activity.mconfirmfragment);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bn_gopay_orderdetail:
                // Passes id 18, the current ordernum, and money as money_o; both strings are null
                // if no fetch has succeeded yet.
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("id",18);
                intent.putExtra("ordernum",ordernum);
                intent.putExtra("money_o",money);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initview.
        localBroadcastManager.unregisterReceiver(receiver);
    }
}
