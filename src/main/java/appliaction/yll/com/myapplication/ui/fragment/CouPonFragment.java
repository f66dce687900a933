/*
 * Loads the coupons available for the cart items passed in through the host activity's "caridlist"
 * extra, shows them in one list and hands the chosen ones back to the order screen. getview stores
 * that extra, initview builds the adapter over mlist and wires the buttons, and initdata fetches
 * coupons whose response processdata flattens into mlist before refreshing the adapter. initdata
 * sends goodlist and processdata notifies mlvAdapter, so both rely on getview and initview having
 * run first. Confirming broadcasts the adapter's checked coupons locally under the action
 * "action_coupon" and then switches ConfirmOrderActivity from this fragment back to its confirm
 * fragment.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.OrderCoupon;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.adapter.MlvAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CouPonFragment extends BaseFragment implements HeaderView.OnBackImageClickListener {

    private View view;
    /**
     * Every shop's coupons in response order; the list is handed to mlvAdapter at construction,
     * and processdata appends to it and then notifies the adapter.
     */
    private List<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean> mlist = new ArrayList<>(); //所有优惠券
    private MlvAdapter mlvAdapter;
    private String goodlist;
    private List<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean> mcheckedlist = new ArrayList<>();  //选中的优惠券

    @Override
    public View getview() {

       // Read each time the view is created; it becomes the select_id body parameter of the coupon
       // request in initdata.
       goodlist = getActivity().getIntent().getStringExtra("caridlist");

        Log.d( "goodlist", "getviewjjjjjuuuuu: "+goodlist );
        Log.d( "goodlist", "getviewjjjjjuuuuu: "+goodlist );

        view = View.inflate(MyApplicaton.context, R.layout.fragment_coupon, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // The host must be a ConfirmOrderActivity; the final reference lets the click listener
        // below reach its mcouponfragment and mconfirmfragment fields.
        final ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        MyListView mlv = (MyListView) view.findViewById(R.id.lv_coupon_confirm);
        //返回键
        HeaderView iv_back_coupon = (HeaderView) view.findViewById(R.id.iv_back_coupon);

        //确认优惠券按钮
        Button coupon_bt_sure = (Button)view.findViewById(R.id.coupon_bt_sure);
        mlvAdapter = new MlvAdapter(mlist, MyApplicaton.context, R.layout.item_coupon);

        Log.d("mchecklist2", "initview: "+mcheckedlist.size() );
        iv_back_coupon.setOnBackImageClickListener(this);
        coupon_bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The selection travels as the adapter's own checked list, cast to Serializable so
                // Intent.putExtra accepts it, and the broadcast is sent before the fragment
                // switch.
                Intent intent = new Intent("action_coupon");
                intent.putExtra("coupon", (Serializable) mlvAdapter.mcheckedlist);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                ((ConfirmOrderActivity)getActivity()).switchContent(activity.mcouponfragment,activity.mconfirmfragment);
            }
        });
        mlv.setAdapter(mlvAdapter);

    }

    /**
     * 初始化本fragment的数据
     */
    @Override
    public void initdata() {
        super.initdata();
        String couponUrl = "https://api.shop.example/index.php?m=Api&c=V2/OrderCoupons&a=rest";
        final RequestParams params = Netutil.x_params(couponUrl, MyApplicaton.context);
        // The token comes from SPUtils under "tokens" with an empty default, and member_id from
        // SharepreferenceUtil.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));

        params.addBodyParameter("select_id", goodlist);
        // The GET completes asynchronously; onSuccess passes the raw body to processdata, while
        // onError only logs, so mlist stays unchanged.
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d( "COUPON_CONFIRM", "onSuccess: "+result);
                processdata(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d( "coupon", "onError: "+ex );
            }
        });
    }

    /**
     * Flattens the coupons of every shop into one list. Each coupon gets its shop's name and image
     * so a single row can show them. Items are appended without clearing first, so a second call
     * duplicates them. A response without data or items adds nothing.
     */
    private void processdata(String result) {
        OrderCoupon couponinfo = JSONUtils.parseJSON(result, OrderCoupon.class);
        if (couponinfo == null || couponinfo.getData() == null || couponinfo.getData().getItems() == null) {
            return;
        }
        List<OrderCoupon.CouponDataBean.CouponItemBean> list = couponinfo.getData().getItems();
        for (int i = 0; i < list.size(); i++) {

            // Worked case: two shops with 2 and 1 coupons add three entries to mlist in shop
            // order, each stamped with its shop's name and image. Each shop's coupon list is used
            // without a null check; only data and items are guarded above.
            for (int j = 0; j <  list.get(i).getCoupons().size(); j++) {

                list.get(i).getCoupons().get(j).setShop_name(list.get(i).getName());
                list.get(i).getCoupons().get(j).setImg(list.get(i).getImg());
                mlist.add(list.get(i).getCoupons().get(j));

            }
        }

        Log.d("processdata", "processdata: "+mlist.size());
        mlvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onback() {
        ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        activity.switchContent(activity.mcouponfragment,activity.mconfirmfragment);
    }

}
