/*
 * Shows a shop's coupons in a dialog pinned to the bottom of the screen and lets the user claim
 * any coupon not yet taken. onCreateView reads the shop from the "group" argument, inflates the
 * layout and sets the window to bottom gravity at full width, then calls initdata. initdata copies
 * the shop's coupons into mcouponlist, stamps each one with the shop name and binds them to
 * DialogCouponadapter. Tapping an unclaimed row calls LingQiu, which posts a claim request. Its
 * callback sets that coupon's take flag from the reply and tells the adapter to redraw. The
 * adapter holds the same list object as mcouponlist, so changes made through the field show up in
 * the rows.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFragmentDialog extends DialogFragment {

    /**
     * The shop passed under "group". It supplies both the coupons and the shop name, and it must
     * be set before initdata runs.
     */
    private ShoppingCar2.ShopBean group;
    private View contentview;
    /**
     * The adapter is built on this exact list object. Changing an element's take flag here and
     * then calling notifyDataSetChanged repaints that row.
     */
    private ArrayList<ShoppingCar2.ShopBean.CouponsBean> mcouponlist;
    private MyFragmentDialog.DialogCouponadapter mycouponAdatper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it has to be in place before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyles);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If the arguments are missing, or have no "group" entry, this ends in a
        // NullPointerException, either here or when initdata calls group.getCoupons().
        group = (ShoppingCar2.ShopBean) getArguments().getSerializable("group"); //获取Bundle 返回店铺

         // The layout is inflated with the application context and no parent, so its root layout
         // params are ignored. The dialog's size comes only from the window settings here and in
         // onStart.
         contentview = View.inflate(MyApplicaton.context, R.layout.view_car_coupon, null); //可以返回指定的View
         Window window = getDialog().getWindow();
         WindowManager.LayoutParams wlp = window.getAttributes();   //获取对话框当前的参数值
         wlp.gravity = Gravity.BOTTOM;
         wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
         window.setAttributes(wlp);
         // This must run after contentview is assigned, because initdata looks up its views inside
         // contentview.
         initdata();
         return contentview;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This runs in onStart, once the dialog window is being shown, so it overrides the earlier
        // width. The width is the screen width in pixels, and the height is a fixed 650 raw
        // pixels, not dp.
        getDialog().getWindow().setLayout(dm.widthPixels,650);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));;   //设置这个对话框的背景
    }

    private void initdata() {
        mcouponlist = new ArrayList<>();   //bean 添加优惠券
        // addAll copies only references. setShopname below therefore also changes the coupon
        // objects held by group.
        mcouponlist.addAll(group.getCoupons());

        for (int i = 0; i <mcouponlist.size(); i++) {
            // Each coupon carries its shop name because the adapter row reads getShopname from the
            // coupon itself.
            mcouponlist.get(i).setShopname(group.getName()); //店铺内的优惠券
        }
        ListView mcouponlv = (ListView) contentview.findViewById(R.id.lv_coupon_car);
        ImageButton ib_close_coupon = (ImageButton) contentview.findViewById(R.id.ib_close_coupon);
        ib_close_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //点击关闭
              MyFragmentDialog.this.dismiss();
            }
        });
        mycouponAdatper = new MyFragmentDialog.DialogCouponadapter(mcouponlist, MyApplicaton.context, R.layout.item_getcoupon);  //适配器
        mcouponlv.setAdapter(mycouponAdatper);
        mcouponlv.setOnItemClickListener(new AdapterView.OnItemClickListener() { //点击列表
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  //点卡条目
                // A take value of 1 means already claimed, which the adapter draws as greyed out.
                // Tapping a claimed row does nothing, so it cannot send a duplicate claim.
                if (mcouponlist.get(position).getTake()!=1) {
                    LingQiu(position, mcouponlist.get(position).getId());
                }
            }
        });
    }
              //领取优惠劵的请求方法
    private void LingQiu(final int position, String id) {
        // The position indexes mcouponlist when the asynchronous reply arrives, and the id is sent
        // as the coupon's "cid".
        final int positons=position;
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/CouponsTake/rest", MyApplicaton.context);
        // The token defaults to an empty string when none is stored. The member id comes from a
        // different preferences helper.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
        params.addBodyParameter("cid", id);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String mes = jsonObject.getString("msg");
                    // The server message is toasted before the status is checked, so it shows
                    // whether or not the claim succeeded.
                    ToastUtil.showShortToast(MyApplicaton.context,mes);
                    int status = jsonObject.getInt("status");
                    // If the status is 200, take becomes 1: the row redraws grey with its badge
                    // and further taps are ignored. Any other status, for example 400, sets take
                    // to 0, so the row stays tappable and the user can retry.
                    mcouponlist.get(positons).setTake(status == 200 ? 1 : 0);
                    Log.d("coupon", "getView: position" + mcouponlist.get(positons).getTake());
                    mycouponAdatper.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse error leaves the take flag unchanged. If "msg" was parsed before
                    // "status" failed, its toast has already been shown.
                    e.printStackTrace();
                }
            }
            });
    }
      //获得优惠劵Adapter
    private static class DialogCouponadapter extends BaseAdapter {
        /**
         * The list is untyped, and getItem casts each element, so every element must be a
         * CouponsBean.
         */
        List list;
        Context context;
        int layout_id;
        public MyFragmentDialog.DialogCouponadapter.OnClickSpecListener onClickSpecListener;

        public DialogCouponadapter(List list, Context context, int layout_id) {
            this.list = list;
            this.context = context;
            this.layout_id = layout_id;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ShoppingCar2.ShopBean.CouponsBean getItem(int position) {
            return (ShoppingCar2.ShopBean.CouponsBean) list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id because coupons have no numeric key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyFragmentDialog.DialogCouponadapter.CouponViewHolder holder ;
            // On a fresh view, the layout is inflated and the child views are looked up once and
            // stored in the holder tag. A recycled view reuses that holder and skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(context, layout_id, null);
                holder = new MyFragmentDialog.DialogCouponadapter.CouponViewHolder();
                holder.coupon_item_tv_shop = (TextView) convertView.findViewById
                        (R.id.coupon_item_tv_shop);
                holder.coupon_item_tv_price = (TextView) convertView.findViewById
                        (R.id.coupon_item_tv_price);
                holder.coupon_item_tv_condition = (TextView) convertView.findViewById
                        (R.id.coupon_item_tv_condition);
                holder.coupon_item_tv_time_s = (TextView) convertView.findViewById
                        (R.id.coupon_item_tv_time_s);
                holder.coupon_item_tv_time_end = (TextView) convertView.findViewById
                        (R.id.coupon_item_tv_time_end);
                holder.coupon_type_item = (TextView) convertView.findViewById
                        (R.id.coupon_type_item);
                holder.rl_coupon1 = (RelativeLayout) convertView.findViewById
                        (R.id.rl_coupon1);
                holder.yh_relat = (RelativeLayout) convertView.findViewById
                        (R.id.yh_relat);
                holder.coupon_iv = (ImageView) convertView.findViewById
                        (R.id.coupon_iv);
                convertView.setTag(holder);
            } else {
                holder = (MyFragmentDialog.DialogCouponadapter.CouponViewHolder) convertView.getTag();
            }
            // Every field is rewritten on each call because a recycled view still shows the
            // previous row's values.
            holder.coupon_item_tv_shop.setText(getItem(position).getShopname());
            holder.coupon_item_tv_price.setText(CommonUtils.getPricef(getItem(position)
                    .getDiscount_price(),0));
            // The condition line wraps the formatted full price in fixed leading and trailing
            // text.
            holder.coupon_item_tv_condition.setText("满" + CommonUtils.getPricef(getItem
                    (position).getFull_price(),0) + "可用");
            // A type of "1" selects the store-wide label, and any other value selects the
            // specific-goods label. A null type would throw here.
            holder.coupon_type_item.setText(getItem(position).getType().equals("1") ? "(全店通用)" :
                    "(指定商品)");
            holder.coupon_item_tv_time_s.setText(getItem(position).getStart_time());
            holder.coupon_item_tv_time_end.setText(getItem(position).getEnd_time());
            Log.d("coupon1", "getView: position" + getItem(position).getTake());
            // These three lines all use the same test, take == 1. Claimed rows show the badge and
            // get the two claimed background colours. Unclaimed rows hide the badge and get the
            // two unclaimed colours.
            holder.coupon_iv.setVisibility(getItem(position).getTake()==1?View.VISIBLE:View.GONE);
            holder.rl_coupon1.setBackgroundColor(getItem(position).getTake()==1? Color
                    .parseColor("#999999"):Color.parseColor("#0E96EB"));
            holder.yh_relat.setBackgroundColor(getItem(position).getTake()==1? Color
                    .parseColor("#999999"):Color.parseColor("#58C2FF"));
            return convertView;
        }

        public void setOnClickSpecListener(MyFragmentDialog.DialogCouponadapter.OnClickSpecListener onClickSpecListener) {
            this.onClickSpecListener = onClickSpecListener;
        }

        /**
         * Caches the row's child views so getView avoids a findViewById call on every bind.
         */
        private class CouponViewHolder {
            TextView coupon_item_tv_shop;
            TextView coupon_item_tv_price;
            TextView coupon_item_tv_condition;
            TextView coupon_item_tv_time_s;
            TextView coupon_item_tv_time_end;
            TextView coupon_type_item;
            RelativeLayout rl_coupon1, yh_relat;
            ImageView coupon_iv;
        }

         public interface OnClickSpecListener {
             void ontextviewclick(int position, View v);
        }
    }
}
