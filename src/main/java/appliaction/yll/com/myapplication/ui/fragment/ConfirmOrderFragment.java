/*
 * Shows the order-confirmation screen for the cart items whose ids come in the activity's
 * "caridlist" intent extra, then lets the user send the order. Each time onStart runs it fetches
 * the confirm data, sending an "address" extra's id if there is one, and porcessdata fills the
 * address block, the item thumbnails, the count, coupon availability, amount, freight and the
 * payable total. Choices made in the billing, coupon and L-coin screens come back through local
 * broadcasts and the ClassEvent observer. They update billing, couponsid, couponDiscount and lb
 * and recompute the shown total from carPrice. carPrice is set only after a successful fetch, so
 * those updates depend on it. Placing the order posts these values with the address id and opens
 * the order detail screen with the returned order number.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.AddressList;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.bean.LbBean;
import appliaction.yll.com.myapplication.bean.OrderCoupon;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.AddresChangeActivity;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.OrderDetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.ConfirmItemView;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 确认订单
 */
public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener, HeaderView.OnBackImageClickListener, ConfirmItemView.OnConfirmClickListener, Observer {
    private static final String TAG = "ConfirmOrderFragment";
    private View view;
    private ConfirmOrderActivity activity;
    private ConfirmItemView item_billing_confirm;
    private ConfirmItemView item_coupon_confirm;
    private ConfirmItemView item_LB_confirm;
    private TextView tv_name_confirmorder;
    private TextView tv_phone_confirmorder;
    private TextView tv_address_confirmorder;
    public TextView car_price;
    public Button bn_placeorder;
    /**
     * Id sent as address_id when placing the order. It is null while no address is shown, and then
     * the place-order button only shows a toast.
     */
    private String address;
    /**
     * Payable total from the server as formatted by CommonUtils.getPricef. It is the base for
     * every recomputed total, so discounts are applied to it and never to the text on screen.
     */
    private String carPrice;
    /**
     * L-coin deduction. It is 0 while the L-coin item is unchecked.
     */
    private double lb;
    /**
     * Sum of the selected coupons' discount prices, kept so that update can subtract it again when
     * the L-coin choice changes.
     */
    private float couponDiscount;
    private TextView tv_goodcount_confirm;
    private ImageView iv_togoodlist_confirm;
    private GridView gv_good_confirm;
    private List<ConfirmBean.ConfirmDataBean.ConfirmItemsBean> mlist;
    private ConfirmItemView item_amount_confirm;
    private ConfirmItemView item_freit_confirm;
    private RelativeLayout rl_goodlist;
    /**
     * Item total from the goods section of the response. It is shown as the count and sent as
     * "num".
     */
    private String num;
    private RelativeLayout rl_address;
    /**
     * Coupon sum truncated to an int by the coupon broadcast. billing holds the invoice choice
     * from the billing broadcast and is sent as "invoice".
     */
    public int coupon=0;
    public int billing=0;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private ConfirmItemView item_coupon2_confirm;
    /**
     * JSON array text of the selected coupon ids, e.g. ["12","15"], sent as "coupons". It is null
     * until the first coupon broadcast and "" when that broadcast has no ids.
     */
    private String couponsid;
    /**
     * Cart selection read from the intent in getview. It is sent as select_id in both requests and
     * passed on to the address screen.
     */
    private String caridlist;

    /**
     * Address handed in through the intent's "address" extra. When set, it replaces the server's
     * default address in porcessdata and its id is sent to the server.
     */
    private AddressList.AddressBean newaddress=null;

    @Override
    public View getview() {
     // Read here, before onStart, because requestdata in onStart needs it.
     caridlist = getActivity().getIntent().getStringExtra("caridlist");
     Log.d("result", "onCreateView: "+caridlist);
     view = View.inflate(MyApplicaton.context, R.layout.fragment_confirmoder, null);
     hold2(view,R.id.sv_confirmorder);
     // The loading view stays until the callback in requestdata switches to the data view or the
     // empty view.
     mVaryViewHelper.showLoadingView();
     return view;
     }

    @Override
    public void onStart() {
        super.onStart();
        // onStart re-reads the extra and refetches every time it runs, so the screen is rebuilt
        // from the server each time the fragment starts.
        if ((AddressList.AddressBean)getActivity().getIntent().getSerializableExtra("address")!=null){
                newaddress=(AddressList.AddressBean)getActivity().getIntent().getSerializableExtra("address");
            Log.d(TAG, "onStart: aaaaa"+newaddress.getId());
        }
        requestdata(caridlist);
    }

    @Override
    public void initview() {
        super.initview();
        tv_name_confirmorder = (TextView) view.findViewById(R.id.tv_name_confirmorder);
        tv_phone_confirmorder = (TextView) view.findViewById(R.id.tv_phone_confirmorder);
        tv_address_confirmorder = (TextView) view.findViewById(R.id.tv_address_confirmorder);
        item_billing_confirm = (ConfirmItemView) view.findViewById(R.id.item_billing_confirm);
        item_coupon_confirm = (ConfirmItemView)view.findViewById(R.id.item_coupon_confirm);
        item_LB_confirm = (ConfirmItemView)view.findViewById(R.id.item_LB_confirm);
        item_amount_confirm = (ConfirmItemView) view.findViewById(R.id.item_amount_confirm);
        item_freit_confirm = (ConfirmItemView) view.findViewById(R.id.item_freit_confirm);
        item_coupon2_confirm = (ConfirmItemView) view.findViewById(R.id.item_coupon2_confirm);
        car_price = (TextView) view.findViewById(R.id.car_price);
        bn_placeorder = (Button) view.findViewById(R.id.bn_placeorder);
        HeaderView hv_back = (HeaderView) view.findViewById(R.id.iv_back_confirm);
        ImageView iv_togoodlist_confirmorder = (ImageView) view.findViewById(R.id.iv_receiveaddress_confirmorder);
        gv_good_confirm = (GridView) view.findViewById(R.id.gv_good_confirm);
        tv_goodcount_confirm = (TextView) view.findViewById(R.id.tv_goodcount_confirm);
        rl_goodlist = (RelativeLayout) view.findViewById(R.id.rl_goodlist);
        rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);
        bn_placeorder.setOnClickListener(this);
        item_billing_confirm.setOnConfirmClickListener(this);
        item_coupon_confirm.setOnConfirmClickListener(this);
        item_LB_confirm.setOnConfirmClickListener(this);
        rl_address.setOnClickListener(this);
        rl_goodlist.setOnClickListener(this);
        hv_back.setOnBackImageClickListener(this);
        // One local receiver handles all three result actions. It is registered here and
        // unregistered in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_lb");
        intentFilter.addAction("action_coupon");
        intentFilter.addAction("action_billing");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action){
                    case "action_lb":
                        // The L-coin result takes the same path as a ClassEvent notification: the
                        // serialized "obj" extra goes to update, which casts it to an L-coin item.
                        update(null, intent.getSerializableExtra("obj"));
                        break;
                    // The total is always recomputed from carPrice, not from the text on screen,
                    // so picking coupons again replaces the old discount instead of stacking it.
                    // An empty list resets the total to carPrice less any L-coin deduction, couponsid
                    // to "" and coupon to 0.
                    case "action_coupon":
                        List<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean> list = (ArrayList<OrderCoupon.CouponDataBean.CouponItemBean.CouponsBean>) intent.getSerializableExtra("coupon");
                        couponsid="";
                        float couponPrice=0;
                        List<String> couponsIDlist=new ArrayList<>();
                        Log.d(TAG, "onReceive: "+list.size());
                        if (list.size()>0)
                        {
                            for(int i=0;i<list.size();i++){
                                // discount_price is parsed as a float for every coupon. A coupon
                                // with a null id still adds to the discount but is left out of
                                // couponsid.
                                couponPrice +=Float.parseFloat(list.get(i).getDiscount_price());
                                if (list.get(i).getId()!=null)
                                {

                                        couponsIDlist.add(list.get(i).getId());
                                       // Rebuilt from the whole id list on each pass, so after the
                                       // loop it holds all non-null ids. With no ids it stays "".
                                       couponsid= new Gson().toJson(couponsIDlist);
                                }

                            }
                        }
                        Log.d(TAG, "onReceive2: "+couponsid);
                        item_coupon2_confirm.setText("-￥"+String.format("%.2f",couponPrice));
                        couponDiscount = couponPrice;
                        // Example: carPrice "100.00", couponPrice 15 and lb 5 give 80. setScale
                        // then rounds half up to two places, so the text is "￥80.00".
                        BigDecimal subtract = new BigDecimal(carPrice).subtract(new BigDecimal(couponPrice)).subtract(new BigDecimal(lb));
                        String s = subtract.setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                        Log.d(TAG, "onReceive: "+car_price.getText().toString()+"..."+couponPrice+"....."+s);
                        car_price.setText("￥"+s);
                        // The cast drops the fraction, e.g. 15.5 becomes 15.
                        coupon = (int) couponPrice;
                        break;
                    case "action_billing":
                        // Falls back to 0 when the broadcast carries no "billing" extra.
                        billing = intent.getIntExtra("billing", 0);
                        break;
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver,intentFilter);
        // Registers this fragment with the shared ClassEvent observable, so any notification from
        // it calls update.
        ClassEvent.getClassEvent().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
    }

    private void requestdata(String caridlist) {
        // The token and member_id come from stored preferences. select_id scopes the request to
        // the chosen cart items.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ConfirmOrder/rest",MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
        params.addBodyParameter("select_id",caridlist);
        // With no chosen address, address_id is left out of the request and porcessdata uses the
        // first entry only when the response marks it as "userInfo".
        if (newaddress!=null&&newaddress.getId()!=null)
        params.addBodyParameter("address_id",newaddress.getId());
        Log.d(TAG, "==============requestdata: "+caridlist);
        // A successful response shows the data view before parsing. Any error shows the empty view
        // instead.
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("new Gson().toJson", "transgood: " + result);
                mVaryViewHelper.showDataView();
                porcessdata(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("ex", "=====onError: "+ex);
                mVaryViewHelper.showEmptyView();
            }
        });
    }

    private void porcessdata(String result) {
        // The data list is read by position: 0 address, 1 goods and total, 3 coupons, 4 amount, 5
        // freight, 6 payable total. A status other than 200 only shows the message and leaves the
        // views unchanged.
        ConfirmBean bean = JSONUtils.parseJSON(result, ConfirmBean.class);
        if (bean.getStatus()!=200){
           showToast(bean.getMsg());
        }else {
            List<ConfirmBean.ConfirmDataBean> datalist = bean.getData();
            // Address order of priority: first the address handed in, then the server's default
            // address, otherwise the fields are cleared and address is set to null.
            if (newaddress!=null){
                String username;
                // Names longer than 8 characters are cut, e.g. "ABCDEFGHIJ" is shown as
                // "ABCDEFGH...". Addresses are cut the same way after 10 characters.
                if (newaddress.getUsername().length()>8){
                     username = newaddress.getUsername().substring(0,8)+"...";
                }else {
                    username = newaddress.getUsername();
                }
                String addressinfo;
                if (newaddress.getAddress().length()>10){
                    addressinfo = newaddress.getAddress().substring(0,10)+"...";
                }else {
                    addressinfo = newaddress.getAddress();
                }
                tv_name_confirmorder.setText(username);
                // The mobile number is shown if it is non-null and non-empty, otherwise the
                // telephone number.
                tv_phone_confirmorder.setText((newaddress.getMobile() != null&&!newaddress.getMobile().equals(""))?newaddress.getMobile():newaddress.getTelephone() );
                tv_address_confirmorder.setText(newaddress.getArea() + addressinfo);
                address=newaddress.getId();
            }else if (datalist.get(0).getItems()!=null&&datalist.get(0).getChannel().equals("userInfo")) {
                ConfirmBean.ConfirmDataBean.ConfirmItemsBean defaultadressinfo = datalist.get(0).getItems().get(0);
                String username;
                if (defaultadressinfo.getUsername().length()>8){
                    username = defaultadressinfo.getUsername().substring(0,8)+"...";
                }else {
                    username = defaultadressinfo.getUsername();
                }
                String addressinfo;
                if (defaultadressinfo.getAddress().length()>10){
                    addressinfo = defaultadressinfo.getAddress().substring(0,10)+"...";
                }else {
                    addressinfo = defaultadressinfo.getAddress();
                }
                tv_name_confirmorder.setText(username);
                Log.d(TAG, "porcessdata: "+defaultadressinfo.getMobile()+"kkkkkkkk"+defaultadressinfo.getTelephone());
                tv_phone_confirmorder.setText((defaultadressinfo.getMobile() != null&&!defaultadressinfo.getMobile().equals(""))?defaultadressinfo.getMobile():defaultadressinfo.getTelephone() );
                tv_address_confirmorder.setText(defaultadressinfo.getArea() + addressinfo);
                address=defaultadressinfo.getId();
            }else {
                tv_name_confirmorder.setText("");
                tv_phone_confirmorder.setText("" );
                tv_address_confirmorder.setText("");
                address=null;
            }
            // The goods items are copied into mlist, which backs the thumbnail grid.
            List<ConfirmBean.ConfirmDataBean.ConfirmItemsBean> list = bean.getData().get(1).getItems();
            mlist = new ArrayList<>();
            mlist.addAll(list);
            gv_good_confirm.setAdapter(new MyAdapter(mlist, MyApplicaton.context, R.layout.item_image_confirmfragment));
            num = bean.getData().get(1).getTotal();
            tv_goodcount_confirm.setText("共" + num + "件");
            // The coupon row is labelled and made clickable only when the coupon section has
            // items.
            item_coupon_confirm.setText(bean.getData().get(3).getItems()==null ?"不可用":"可用");
            item_coupon_confirm.setClickable(bean.getData().get(3).getItems()!=null);
            item_amount_confirm.setText("￥"+CommonUtils.getPricef(datalist.get(4).getSubtitle()));
            item_freit_confirm.setText("￥"+CommonUtils.getPricef(datalist.get(5).getSubtitle()));
            // This resets the shown total to the undiscounted carPrice. couponDiscount and lb keep
            // their values, and update subtracts them again on the next L-coin change.
            carPrice = CommonUtils.getPricef(datalist.get(6).getSubtitle());
            car_price.setText("￥"+carPrice);

        }
    }

    @Override
    public void onClick(View v) {
        // an address is only required for placing the order
        if (address==null && v.getId()==R.id.bn_placeorder){
            showToast("请添加收货地址！");
        }else {
        // Cast on each click so the activity's switchContent and fragment fields can be reached.
        activity = (ConfirmOrderActivity)getActivity();
        switch (v.getId()){
            case R.id.rl_address:
                // Opens the address change screen with id 14 and the current caridlist, then
                // finishes this activity.
                Intent intent = new Intent(getActivity(), AddresChangeActivity.class);
                intent.putExtra("id",14);
                intent.putExtra("caridlist",caridlist);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.rl_goodlist:
                // Switches the activity from this fragment to the goods list fragment.
                activity.switchContent(activity.mconfirmfragment,activity.mgoodlistfragment);
                break;
            case R.id.bn_placeorder:
                // payment and shipping are always sent as "1". Lcoins is lb truncated to an int,
                // e.g. 5.8 is sent as 5.
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/Order/rest", getActivity());
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(),"member_id"));
                params.addBodyParameter("select_id",caridlist);
                params.addBodyParameter("payment","1");
                params.addBodyParameter("shipping","1");
                params.addParameter("invoice",billing);
                params.addParameter("coupons",couponsid);
                Log.d(TAG, "onClick: "+couponsid);
                Log.d(TAG, "onClick: "+(int)lb);
                params.addParameter("Lcoins",(int)lb);
                params.addParameter("num",num);
                params.addBodyParameter("address_id",address);
                x.http().post(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("creatorder", "onSuccess: " + result);
                        String placeorder=null;
                        try {
                            JSONObject jsonobject = new JSONObject(result);
                            // A null "data" field means no order was created: its "msg" is shown
                            // and the method returns. A JSON parse error also returns without
                            // navigating.
                            if (jsonobject.isNull("data")){
                                ToastUtil.showShortToast(getActivity(),jsonobject.getString("msg"));
                                return;
                            }else {
                                placeorder = jsonobject.getString("data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        Log.d("creatorder", "onSuccess: "+placeorder);
                        // The same intent, carrying the order number, is both sent as a local
                        // broadcast and used to start OrderDetailActivity.
                        Intent intent = new Intent(activity, OrderDetailActivity.class);
                        intent.putExtra("ordernum",placeorder);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed order request is only logged, with no message to the user.
                        Log.d("ex", "onError: "+ex);
                    }
                });
                break;
            }
        }
    }
    @Override
    public void onback() {
        // Back closes the whole activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onMyClick(View view) {
        // Each row switches the activity's content from this fragment to the billing, coupon or
        // L-coin fragment.
        activity = (ConfirmOrderActivity)getActivity();
        switch (view.getId()){
            case R.id.item_billing_confirm:
                activity.switchContent(activity.mconfirmfragment,activity.mbillingfragment);
                break;
            case R.id.item_coupon_confirm:
                activity.switchContent(activity.mconfirmfragment,activity.mcouponfragment);
                break;
            case R.id.item_LB_confirm:
                activity.switchContent(activity.mconfirmfragment,activity.mlbfragment);
                break;

        }
    }

    /**
     * Observer callback, also reached from the "action_lb" broadcast. lb keeps the convert value
     * while the item is checked, else 0. The order request later sends it as Lcoins, truncated to an int.
     */
    @Override
    public void update(Observable observable, Object data) {
        Log.d("update", "update: "+data.toString());
        LbBean.LbDataBean.LbItemsBean bean = (LbBean.LbDataBean.LbItemsBean)data;
         // Example: carPrice "100.00" with couponDiscount 15 gives 80.0 when an item worth 5 is
         // checked and 85.0 when it is unchecked. The text is String.valueOf of the double,
         // without BigDecimal rounding.
         lb = bean.isChecked ? bean.getConvert() : 0;
        if (bean.isChecked) {
            car_price.setText(String.valueOf(Double.valueOf(carPrice)-couponDiscount-lb));
        }else{
            car_price.setText(String.valueOf(Double.valueOf(carPrice)-couponDiscount));
        }
    }

    /**
     * Grid adapter that draws each goods item of the confirm response as a thumbnail.
     */
    private class MyAdapter extends Baseadapter<ConfirmBean.ConfirmDataBean.ConfirmItemsBean>{
        public MyAdapter(List list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, ConfirmBean.ConfirmDataBean.ConfirmItemsBean confirmItemsBean) {
            // The image URL is a fixed host plus the item's img path. Thumbnails load at 200x200
            // with FIT_XY, RGB_565 and corner radius 12, with launcher icons while loading and on
            // failure.
            holder.setImageByUrl(R.id.iv_confirm_fragment, "https://i0.shop.example/"+confirmItemsBean.getImg(), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(200,200)
                    .setLoadingDrawableId(R.mipmap.ic_launcher)
                    .setIgnoreGif(true)
                    .setFailureDrawableId(R.drawable.ic_launcher)
                    .setConfig(Bitmap.Config.RGB_565).setRadius(12)
                    .build());
        }
    }
}
