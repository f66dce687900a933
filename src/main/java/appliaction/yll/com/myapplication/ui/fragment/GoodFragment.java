/*
 * Shows one product's detail page inside its host activity. getview inflates and wires the views,
 * then initdata fetches the detail JSON by goods id, and processdata hands each keyed section
 * ("focus", "checked", "info", "sales", "comment", "shop", "taxation") to its own init method.
 * Those methods fill the banner, price, comments, shop and badge views, and write shared state
 * (spec flags, shelf time, goods status, seller name) into the host GoodDetailActivity, which
 * other screens read. The fragment is also the click listener for its views and the spec-dialog
 * callback; the collect, share, chat and shop actions rely on shop_id, goodid and goodimage having
 * been set by the init methods first.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.DetailBean;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.SpecificationsBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ChatActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.verticalslide.CustScrollView;
import appliaction.yll.com.myapplication.ui.view.GoodViewPager;
import appliaction.yll.com.myapplication.ui.view.MyDialog;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.ui.view.MyflowLayout;
import appliaction.yll.com.myapplication.ui.view.MyflowLayout1;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered as MyDialog's spec listener, so the dialog borrowed from the host activity reports
 * the chosen specification back through refreshActivity.
 */
public class GoodFragment extends BaseFragment implements MyDialog.OnClickSpecListener {
    /**
     * Taken from the host activity in getview rather than created here; shown when the spec row is
     * tapped, and its newnum is copied into the activity in refreshActivity.
     */
    MyDialog dialog;

    /**
     * Both values come from the "shop" section and become the title and image of the shop share;
     * the product share also uses shopname as its title.
     */
    private String shopname, shopimage;
    /**
     * The whole parsed detail response; its sea flag ("yes"/"no") switches several views between
     * the two display modes.
     */
    private DetailBean detailBean;
    /**
     * The response's list of keyed sections; every init method scans all of it and acts only on
     * entries whose key matches its own.
     */
    private List<DetailBean.DataBean> getData;
    private GoodViewPager vp_good;
    private TextView tv_goodname, tv_delivery_detail, tv_salsemonth_detail,
            tv_area_detail, tv_select_detail, spec_tv_select,
            tv_price_detail,
            tv_commentcount_detail,
            tv_lookallcommont_detail,
            tv_good_discount,
            tv_shopname_detail,
            tv_taxtion
            ;
    /**
     * Cast from getActivity() in getview; this fragment both reads host views (buttons, shelf-time
     * label, pager) and writes shared fields into it.
     */
    private GoodDetailActivity activity;
    private MyListView lv_comment_detail;

    /**
     * Mirrors whether the shop is collected. It is set by the IsShopCollect query in initShop and
     * by the collect/cancel responses, and onClick uses it to choose which of the two requests to
     * send.
     */
    private boolean isCollect;
    /**
     * Rebuilt in refreshActivity with one TextView per chosen spec value.
     */
    public MyflowLayout good_fl_spec;


    /**
     * Banner items shared by the pager adapter and the dot loop in initBanner; cleared and
     * refilled on each "focus" section, so positions and dot indexes line up.
     */
    ArrayList<DetailBean.DataBean.ItemsBean> mlist = new ArrayList<>();
    ArrayList<String> mmlist = new ArrayList<>();
    private ImageView iv_sc_detail, iv_zx_detail, iv_fx_detail, iv_share,iv_shop_detail,iv_manjian;
    private LinearLayout ll_tabdetail_points, ll_good_comment,ll_4;
    /**
     * Index of the dot currently enabled; onPageSelected disables this one before enabling the new
     * page's dot.
     */
    private int prePointIndex;
    private List<DetailBean.DataBean.ItemsBean> listgoodcomment;
    /**
     * goodid is copied from the host's goodvalue in getview and used for the detail request and
     * share links; goodimage is the first banner image; shop_id and Seller_login_name come from
     * the "shop" section and drive collecting, shop pages and chat.
     */
    private String goodimage, title, shop_id,Seller_login_name,goodid,goodurl,imagurl;
    private String TAG = "GOODFRAGMENT";
    public CustScrollView sv_detail;
    private RelativeLayout rl_selcetspec_detail,rel_good_shop_detil,rel_taxation,good_coupon_rl;
    private float mcurX, mcruY, mpreX, mpreY;
    private TextView good_tv_allnum,good_tv_personnum,good_tv_newnum,tv_nocomment_good;
    private Drawable drawable;
    private List<DetailBean.SecurityBean> range;
    /**
     * Flow container rebuilt in initPrice with one icon-plus-title badge per security-range entry.
     */
    private MyflowLayout1 mfl;
    private View view;

    /**
     * Posts token, member_id and shop_id to the collect endpoint. Status 200 switches the star to
     * the selected icon and sets isCollect; any other status resets both. The server's msg is
     * toasted in both cases, while a JSONException leaves the icon and flag untouched.
     */
    private void collectShop() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCollect/rest", getActivity());
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        Log.d("shoucang", "onSuccess: " + SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("shop_id", shop_id);
        Log.d("shoucang", "onSuccess: " + shop_id);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("shoucang", "onSuccess: " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObjectInstrumentation.init(result);
                    if (jsonObject.getInt("status") == 200) {
                        iv_sc_detail.setImageResource(R.drawable.icon_collect_sel);
                        isCollect = true;
                    } else {
                        iv_sc_detail.setImageResource(R.drawable.icon_collection);
                        isCollect = false;
                    }
                    ToastUtil.showShortToast(getActivity(), jsonObject.getString("msg"));
                    Log.d("shoucang", "onSuccess: " + jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //取消店铺
    private void cancelShop() {
        // Cancels the collection through the same endpoint as collectShop, with "_method"="delete"
        // in the body; a 200 status clears the star and isCollect, and any other status keeps them
        // selected.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCollect/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        //添加请求参数到请求体
        Gson gson = new Gson();
        // The id is sent wrapped as a one-element JSON array string, e.g. shop_id 17 becomes
        // ["17"].
        params.addBodyParameter("shop_id", "[\"" + shop_id + "\"]");
        params.addBodyParameter("_method", "delete");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Login_Mode supplies the status and msg fields used to decide the icon and the
                // toast.
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                if(login.getStatus()==200){
                    iv_sc_detail.setImageResource(R.drawable.icon_collection);
                    isCollect = false;
                }else {
                    iv_sc_detail.setImageResource(R.drawable.icon_collect_sel);
                    isCollect = true;
                }
                showToast(login.getMsg());
            }
        });
    }

    /**
     * Inflates the layout, looks up every view the init methods later fill, registers this
     * fragment as the click listener and keeps the loading view up until the detail request
     * answers. It writes goodid before returning, and initdata needs that value for its request.
     */
    @Override
    public View getview() {
        activity = (GoodDetailActivity) getActivity();
       goodid = activity.goodvalue;
        view = View.inflate(MyApplicaton.context, R.layout.fragment_good1, null);
        hold2(view, R.id.ll_good_fragment);
        // The loading view stays until initdata's success callback switches to the data view, or
        // until processdata switches to the empty view for an invalid goods.
        mVaryViewHelper.showLoadingView();
        activity = (GoodDetailActivity) getActivity();
        vp_good = (GoodViewPager) view.findViewById(R.id.vp_good_fragment);

        tv_goodname = (TextView) view.findViewById(R.id.tv_goodname_detail);
        tv_delivery_detail = (TextView) view.findViewById(R.id.tv_delivery_detail);
        tv_salsemonth_detail = (TextView) view.findViewById(R.id.tv_salsemonth_detail);
        tv_area_detail = (TextView) view.findViewById(R.id.tv_area_detail);
        spec_tv_select = (TextView) view.findViewById(R.id.spec_tv_select);
        good_fl_spec = (MyflowLayout) view.findViewById(R.id.good_fl_spec);

        mfl = (MyflowLayout1) view.findViewById(R.id.mfl);
        tv_price_detail = (TextView) view.findViewById(R.id.tv_price_detail);

        tv_commentcount_detail = (TextView) view.findViewById(R.id.tv_commentcount_detail);
        tv_lookallcommont_detail = (TextView) view.findViewById(R.id.tv_lookallcommont_detail);
        tv_good_discount = (TextView) view.findViewById(R.id.tv_good_discount);
        iv_shop_detail = (ImageView) view.findViewById(R.id.iv_shop_detail);
        iv_manjian = (ImageView) view.findViewById(R.id.iv_manjian);
        good_coupon_rl = (RelativeLayout) view.findViewById(R.id.good_coupon_rl);
        iv_sc_detail = (ImageView) view.findViewById(R.id.iv_sc_detail);
        iv_zx_detail = (ImageView) view.findViewById(R.id.iv_zx_detail);
        iv_fx_detail = (ImageView) view.findViewById(R.id.iv_fx_detail);
        ImageView ib_top_detail1 = (ImageView) view.findViewById(R.id.ib_top_detail1);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        tv_shopname_detail = (TextView) view.findViewById(R.id.tv_shopname_detail);
        tv_taxtion = (TextView) view.findViewById(R.id.tv_taxtion);

        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        ll_good_comment = (LinearLayout) view.findViewById(R.id.ll_good_comment);
        lv_comment_detail = (MyListView) view.findViewById(R.id.lv_comment_detail);
        tv_nocomment_good = (TextView) view.findViewById(R.id.tv_nocomment_good);
        good_tv_allnum = (TextView) view.findViewById(R.id.good_tv_allnum);
        TextView good_tv_allnum2 = (TextView) view.findViewById(R.id.good_tv_allnum2);
        good_tv_newnum = (TextView) view.findViewById(R.id.good_tv_newnum);
        TextView good_tv_newnum2 = (TextView) view.findViewById(R.id.good_tv_newnum2);
        good_tv_personnum = (TextView) view.findViewById(R.id.good_tv_personnum);



        sv_detail = (CustScrollView) view.findViewById(R.id.sv_detail);
        // Starts the detail scroll at the top.
        sv_detail.scrollTo(0, 0);

        rl_selcetspec_detail = (RelativeLayout) view.findViewById(R.id.rl_selcetspec_detail);
        rel_good_shop_detil = (RelativeLayout) view.findViewById(R.id.rel_good_shop_detil);
        rel_taxation = (RelativeLayout) view.findViewById(R.id.rel_taxation);

        ll_4 = (LinearLayout) view.findViewById(R.id.ll_4);
        // All these clicks land in onClick and are dispatched by view id; the "2" count labels
        // share cases with their counterparts.
        iv_sc_detail.setOnClickListener(this);
        iv_zx_detail.setOnClickListener(this);
        iv_fx_detail.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        good_tv_allnum.setOnClickListener(this);
        good_tv_allnum2.setOnClickListener(this);
        good_tv_newnum.setOnClickListener(this);
        good_tv_newnum2.setOnClickListener(this);
        dialog = activity.dialog;
        tv_lookallcommont_detail.setOnClickListener(this);
        rl_selcetspec_detail.setOnClickListener(this);
        iv_shop_detail.setOnClickListener(this);
        tv_shopname_detail.setOnClickListener(this);
        // The back-to-top button posts fullScroll to the scroll view's queue so that the jump runs
        // after any pending layout pass rather than against stale measurements.
        ib_top_detail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv_detail.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_detail.fullScroll(View.FOCUS_UP);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Requests the goods detail by goods_id with a GET. On success it shows the data view and
     * parses the result. On error it disables the add-to-cart and buy buttons, toasts a network
     * error and closes the host three seconds later.
     */
    @Override
    public void initdata() {
        super.initdata();
        Log.d("initdata", "initdata: "+goodid);
        RequestParams params = Netutil.x_params("https://api.shop.example/index.php?m=Api&c=V2/GoodsItem&a=rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("goods_id", goodid);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("detail onSuccess", "onSuccess: " + result);
                mVaryViewHelper.showDataView();
                processdata(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                activity.bt_addcar_detail.setEnabled(false);
                activity.bt_buynow_detail.setEnabled(false);
                Toast.makeText(MyApplicaton.context, "网络错误", Toast.LENGTH_LONG).show();
                // The three-second wait runs on a separate thread, so the UI keeps drawing the
                // toast while the countdown runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(3000);
                        activity.finish();
                    }
                }).start();
            }
        });
    }

    /**
     * Status -400 means the goods is invalid: the empty view and a toast are shown, and the host
     * closes after three seconds. Otherwise the sea flag is published and every section init runs.
     */
    private void processdata(String result) {
        //解析json
        detailBean = JSONUtils.parseJSON(result, DetailBean.class);
        if (detailBean.getStatus() == -400) {
            mVaryViewHelper.showEmptyView();
            Toast.makeText(MyApplicaton.context, "该商品已失效！", Toast.LENGTH_LONG).show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(3000);
                    activity.finish();
                }
            }).start();

        } else {
            // Maps the sea flag to a ClassEvent message: "yes" gives "2" and "no" gives "1"; a
            // null or other value posts nothing.
            if(detailBean.getSea()!=null){
                if(detailBean.getSea().equals("yes")){
                    ClassEvent.setMessage("2");
                }else if(detailBean.getSea().equals("no")){
                    ClassEvent.setMessage("1");
                }
            }
            // Each init scans every section for its own key, so a missing section simply leaves
            // its views at their layout defaults. The order matters only in that later clicks
            // depend on values set here, such as goodimage from initBanner and shop_id from
            // initShop.
            getData = detailBean.getData();
            initBanner();
            initGk();
            initPrice();
            initActiviy();
            initCommt();
            initShop();
            initTaxation();
        }
    }

    /**
     * The tax row is made visible only when a "taxation" section exists and the sea flag is "yes".
     */
    private void initTaxation() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("taxation")&&detailBean.getSea().equals("yes")) {

                rel_taxation.setVisibility(View.VISIBLE);
                tv_taxtion.setText("税费: "+getData.get(i).getTaxation());
            }
        }
    }

    /**
     * For the "shop" section, the shop row is shown only when sea is "no". The method stores the
     * shop's id, name, image and seller (also into the host), asks the server whether a logged-in
     * member already collects it, and fills the three goods-count labels and the shop logo.
     */
    private void initShop() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("shop")) {
                DetailBean.DataBean listshop = detailBean.getData().get(i);
                if(detailBean.getSea().equals("no")){
                    ll_4.setVisibility(View.VISIBLE);
                    rel_good_shop_detil.setVisibility(View.VISIBLE);
                }

                shop_id = listshop.getShop_id();
                listshop.getShop_name();
                shopimage = listshop.getImg();
                shopname = listshop.getShop_name();
                Seller_login_name = listshop.getSeller_login_name();
                activity.sell_login_Name=listshop.getSeller_login_name();
                List<DetailBean.DataBean.ItemsBean> allgood = listshop.getItems();

                // The collection-state query is skipped when no member_id is stored, leaving
                // isCollect false.
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")!=null){
                    RequestParams params = Netutil.x_params("https://api.shop.example/V2/IsShopCollect/rest", MyApplicaton.context);
                    params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                    params.addBodyParameter("member_id",SharepreferenceUtil.getString(MyApplicaton.context,"member_id"));
                    params.addBodyParameter("shop_id",shop_id);
                    x.http().post(params,new MyCallBack<String>(){
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                            // Here a -400 status is read as "already collected" and selects the
                            // star; any other status shows it as not collected.
                            if(login_mode.getStatus()==-400){
                                iv_sc_detail.setImageResource(R.drawable.icon_collect_sel);
                                isCollect=true;
                            }else {
                                iv_sc_detail.setImageResource(R.drawable.icon_collection);
                                isCollect=false;
                            }
                        }
                    });
                }
                // The shop's first three items carry the counts in fixed order: index 0 is all
                // goods, 1 is new goods and 2 is the person count, so the section must hold at
                // least three items.
                good_tv_allnum.setText(allgood.get(0).getNum());
                good_tv_newnum.setText(allgood.get(1).getNum());
                good_tv_personnum.setText(allgood.get(2).getNum());
                ImageUtils.setImageOptions(iv_shop_detail, shopimage, 250, 150);
                tv_shopname_detail.setText(listshop.getShop_name());

            }
        }
    }

    /**
     * For the "comment" section, the channel text "暂无评价" hides both the list and its header.
     * Otherwise the list shows at most the first two comments, while the count label reflects the
     * full list.
     */
    private void initCommt() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("comment")) {
                DetailBean.DataBean listgoodinfo = getData.get(i);
                List<DetailBean.DataBean.ItemsBean> listgoodcomment = new ArrayList<>();
                if (listgoodinfo.getChannel().equals("暂无评价")) {
                    lv_comment_detail.setVisibility(View.GONE);
                    ll_good_comment.setVisibility(View.GONE);
                } else {
                    lv_comment_detail.setVisibility(View.VISIBLE);
                    ll_good_comment.setVisibility(View.VISIBLE);
                    listgoodcomment.clear();
                    listgoodcomment.addAll(listgoodinfo.getItems());
                    List<DetailBean.DataBean.ItemsBean> mcommentlist=new ArrayList<>();
                    // With five comments only indexes 0 and 1 are copied; with two or fewer, all
                    // of them are.
                    if(listgoodcomment.size()>2){
                        mcommentlist = new ArrayList<>();
                        for (int x=0;x<2;x++){
                            mcommentlist.add(listgoodcomment.get(x));
                        }
                    }else {
                        mcommentlist = new ArrayList<>();
                        mcommentlist.addAll(listgoodcomment);
                    }
                    lv_comment_detail.setAdapter(new Baseadapter<DetailBean.DataBean.ItemsBean>(mcommentlist, MyApplicaton.context, R.layout.item_comment_good) {
                        @Override
                        public void convert(ViewHolder holder, DetailBean.DataBean.ItemsBean itemsBean) {
                            ImageUtils.setImageOptions((ImageView) holder.getView(R.id.iv_photo_user),itemsBean.getImg(),100,100);
                            // Nicknames longer than four characters are cut to four plus "...",
                            // e.g. "Alexander" becomes "Alex...".
                            holder.setText(R.id.tv_usercomment_good, itemsBean.getNick().length()>4?itemsBean.getNick().substring(0,4)+"...":itemsBean.getNick())
                                    .setText(R.id.tv_commentgood_good, itemsBean.getContent());
                        }
                    });
                }
                // Uses the full comment list size, so five comments read "商品评价5条" even though two
                // are listed; with no comments the list stays empty and the label reads 0.
                tv_commentcount_detail.setText("商品评价" + listgoodcomment.size() + "条");
            }
        }
    }

    /**
     * For the "sales" section, a non-empty item list shows the coupon row with the first item's
     * threshold and discount; an empty or null list hides the row. When sea is "yes" the badge
     * icon is swapped.
     */
    private void initActiviy() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("sales")) {
                DetailBean.DataBean listgoodinfo = getData.get(i);
                if (detailBean.getData() != null && listgoodinfo.getItems() != null && listgoodinfo.getItems().size() != 0) {
                    good_coupon_rl.setVisibility(View.VISIBLE);
                    tv_good_discount.setVisibility(View.VISIBLE);
                    // For example, full_price 100 and discount_price 10 give "满100元减10元".
                    tv_good_discount.setText("满" + listgoodinfo.getItems().get(0).getFull_price() + "元减" + listgoodinfo.getItems().get(0).getDiscount_price() + "元");
                    if(detailBean.getSea().equals("yes")){
                        iv_manjian.setImageDrawable(getResources().getDrawable(R.drawable.iv_mj));
                    }
                } else {
                    good_coupon_rl.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Fills the "info" section: freight, origin, name, monthly sales and price. It also publishes
     * the shelf time and goods status to the host, stores the share URL and rebuilds the security
     * badges.
     */
    private void initPrice() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("info")) {
                DetailBean.DataBean listgoodinfo = getData.get(i);
                // Only the exact string "0.00" counts as free shipping; any other value is printed
                // after the currency sign.
                if (listgoodinfo.getFreight() != null&&listgoodinfo.getFreight().equals("0.00")) {
                    tv_delivery_detail.setText("快递：免运费");
                } else {
                    tv_delivery_detail.setText("快递：￥" + listgoodinfo.getFreight());
                }
                // When sea is "yes" the origin shows the country; otherwise it shows the area,
                // with an empty text when the chosen field is null.
                if (detailBean.getSea().equals("yes")) {
                    if(listgoodinfo.getCountry()!=null){
                        tv_area_detail.setText(listgoodinfo.getCountry());
                    }else{
                        tv_area_detail.setText("");
                    }
                }else {
                    if (listgoodinfo.getArea() != null) {
                        tv_area_detail.setText(listgoodinfo.getArea());
                    } else {
                        tv_area_detail.setText("");
                    }
                }
                if(listgoodinfo.getShort_name()!=null){

                    tv_goodname.setText(listgoodinfo.getShort_name());
                    if(detailBean.getSea().equals("yes")){
                        Bitmap b = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_earth_zhiyou);
                        ImageSpan imgSpan = new ImageSpan(getActivity(), b);
                        // The first three characters "asd" are placeholder text that the ImageSpan
                        // covers with the globe icon, keeping the space as a gap, e.g. name "Tea"
                        // renders as icon + " Tea".
                        SpannableString spanString = new SpannableString("asd " + listgoodinfo.getShort_name());
                        spanString.setSpan(imgSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_goodname.setText(spanString);
                    }
                }



                if (listgoodinfo.getSales_month() != null) {
                    tv_salsemonth_detail.setText("月销量" + listgoodinfo.getSales_month() + "件");
                }
                if (listgoodinfo.getPrice() != null) {
                    tv_price_detail.setText("￥" + listgoodinfo.getPrice());
                }
                if (detailBean.getSea().equals("yes")) {
                    tv_price_detail.setTextColor(getResources().getColor(R.color.hai_g));
                }
                activity.shelvtime = listgoodinfo.getShelves_at();
                activity.goodstatus = listgoodinfo.getGoods_status();
                // Goods status -206 shows the presale time label in the host; every other status
                // hides it. onClick separately treats -205 as off the shelf.
                if (activity.goodstatus == -206) {
                    activity.shelvtime_tv_good.setText("预售时间:" + activity.shelvtime);
                    activity.shelvtime_tv_good.setVisibility(View.VISIBLE);
                } else {
                    activity.shelvtime_tv_good.setVisibility(View.GONE);
                }
                goodurl= listgoodinfo.getUrl();
                range = listgoodinfo.getSecurity_range();
                //清除之前的View，重新添加
                mfl.removeAllViews();
                //设置间距
                mfl.setVerticalSpacing((int) MyApplicaton.getDimension(R.dimen.px44));
                mfl.setHorizontalSpacing((int) MyApplicaton.getDimension(R.dimen.px40));
                int padding1 = (int) MyApplicaton.getDimension(R.dimen.px30);
                mfl.setPadding(padding1, padding1, padding1, padding1);
                // Each security-range entry inflates its own badge with that entry's title, in
                // fixed colour, size and centring, and its icon loaded at 100×100.
                for (int z = 0; z < range.size(); z++) {
                    View view = View.inflate(activity, R.layout.layout, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_secu);
                    TextView textView = (TextView) view.findViewById(R.id.tv_secu);
                    //设置标题
                    textView.setText(range.get(z).getTitle());
                    textView.setTextColor(activity.getResources().getColor(R.color.car_text_black2));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    //设置icon
                    ImageUtils.setImageOptions(imageView, range.get(z).getIcon(), 100, 100);
                    mfl.addView(view);
                }
            }
        }
    }

    /**
     * For the "focus" section, refills mlist, keeps the first image as the share image and
     * installs a pager adapter that inflates one image page per position. It then rebuilds one
     * indicator dot per item, enables only the first and resets prePointIndex to 0.
     */
    private void initBanner() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("focus")) {
                List<DetailBean.DataBean.ItemsBean> list = getData.get(i).getItems();
                mlist.clear();
                if (list != null) {
                    mlist.addAll(list);
                    if(mlist.size()!=0){
                        if(mlist.get(0).getImg()!=null){
                            goodimage = mlist.get(0).getImg();
                        }
                    }
                }
                // instantiateItem adds each inflated page to the container and returns it as the
                // page key; items with a null image get a page without a loaded picture.
                vp_good.setAdapter(new Pageadapter<DetailBean.DataBean.ItemsBean>(mlist, MyApplicaton.context) {
                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View view = View.inflate(MyApplicaton.context, R.layout.item_viewpagers2, null);
                        ImageView iv_i1 = (ImageView) view.findViewById(R.id.item_pager_i2);
                        if (mlist.get(position).getImg() != null) {
                            ImageUtils.setImageOptions(iv_i1, mlist.get(position).getImg(), 600, 800);


                        }
                        container.addView(view);
                        return view;
                    }
                });
                ll_tabdetail_points.removeAllViews();
                for (int x = 0; x < mlist.size(); x++) {
                    ImageView imageView = new ImageView(MyApplicaton.context);
                    imageView.setBackgroundResource(R.drawable.se_dot);
                    //创建布局参数
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params);
                    // All dots start disabled so that exactly one, the current page's, is enabled
                    // at a time; the check below covers an empty banner with no dots.
                    imageView.setEnabled(false);
                    ll_tabdetail_points.addView(imageView);
                }
                if (ll_tabdetail_points.getChildCount() > 0) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(true);
                }
                prePointIndex = 0;
                vp_good.addOnPageChangeListener(new MyOnPageChangeListener());

            }
        }
    }

    /**
     * For the "checked" section, ishavespec 0 hides the spec row and marks the host as needing no
     * spec (already selected, no spec). Any other value shows the row and requires a selection
     * before purchase.
     */
    private void initGk() {
        for (int i = 0; i < getData.size(); i++) {
            if (getData.get(i).getKey().equals("checked")) {
                DetailBean.DataBean bean = detailBean.getData().get(i);
                if (getData.get(i).getIshavespec() == 0) {
                    rl_selcetspec_detail.setVisibility(View.GONE);
                    activity.specselected = true;
                    activity.havespec = false;
                } else {
                    rl_selcetspec_detail.setVisibility(View.VISIBLE);
                    activity.specselected = false;
                    activity.havespec = true;
                }
            }
        }

    }

    /**
     * Called by MyDialog with the chosen values. A non-empty list with isSpec hides the "select"
     * prompt, lists each value's quality text and copies the dialog's quantity into the host.
     * Anything else marks the spec as unselected.
     */
    @Override
    public void refreshActivity(boolean isSpec, ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> list) {
        Log.d("refreshactivity", "refreshActivity: " + list.size());
        if (list != null && list.size() != 0 && isSpec) {
            spec_tv_select.setVisibility(View.GONE);
            good_fl_spec.setHorizontalSpacing(10);
            good_fl_spec.setVerticalSpacing(10);
            good_fl_spec.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(activity);
                tv.setText(list.get(i).getQuality());
                good_fl_spec.addView(tv);

            }
            activity.num = dialog.newnum;

        } else {
            activity.specselected = false;
        }
    }

    /**
     * Routes clicks by view id: product and shop sharing, the spec dialog, all comments, shop
     * pages, collect toggling, chat with the seller and the shop's goods lists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:

                // Goods status -205 blocks product sharing with an off-shelf toast.
                if(activity.goodstatus==-205){
                    showToast("商品已下架");
                    break;
                }
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(shopname);
                // The product share links to a page built from goodid and uses the first banner
                // image, so initBanner must have run for the image to be set.
                oks.setTitleUrl("https://www.shop.example/QRcode/goods_"+goodid+".html");
                Log.d("goodid", "goodid: ....." +goodid);
                oks.setText("我在好物集发现了一个很棒的商品，快来看看吧@好物集 "+" https://www.shop.example/QRcode/goods_"+goodid+".html");
                oks.setImageUrl("https://i0.shop.example/"+goodimage);
                oks.setUrl("https://www.shop.example/QRcode/goods_"+goodid+".html");
                // 启动分享GUI
                oks.show(getActivity());
                break;
            case R.id.rl_selcetspec_detail:
                // The dialog is shown only while the host activity is not finishing, since it is
                // attached to that activity.
                if (!((Activity) getContext()).isFinishing()) {
                    dialog.show();
                }
                break;
            case R.id.tv_lookallcommont_detail:
                //评价
                activity.viewPager.setCurrentItem(2, false);
                break;
            case R.id.iv_shop_detail:
            case R.id.tv_shopname_detail:
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivity(intent);
                break;
            case R.id.iv_sc_detail:
            // Not logged in stops here with a toast; otherwise isCollect decides between
            // cancelling and collecting.
            if(!activity.isLogin()){
                showToast("请先登录");
                return;
            }
                if (isCollect) {
                    //已经收藏了，点击取消收藏
                    cancelShop();
                } else {
                    collectShop();
                }

                break;
            case R.id.iv_zx_detail:
                // With no stored member_id the user is sent to login. Chat opens only when the
                // seller name is known and differs from the current user, after publishing it as
                // the chat partner through MyApplicaton.FromName.
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                    return;
                }
                if(Seller_login_name!=null){
                    if(Seller_login_name.equals(MyApplicaton.UserName)){
                        showToast(getString(R.string.chat));
                        return;
                    }
                    Log.d(TAG, "=========onClick: "+Seller_login_name);
                    MyApplicaton.FromName=Seller_login_name;
                    Intent intent4 = new Intent(getContext(), ChatActivity.class);
                    startActivity(intent4);
                }

                break;
            case R.id.iv_fx_detail:
                // The shop share builds its link from shop_id and its image from the shop logo
                // path, both from initShop.
                OnekeyShare oks1 = new OnekeyShare();
                oks1.setTitle(shopname);
                oks1.setTitleUrl( "https://www.shop.example/QRcode/shop_"+shop_id+".html");
                oks1.setText("我在好物集发现了一个很棒的店铺，快来看看吧@好物集 "+" https://www.shop.example/QRcode/shop_"+shop_id+".html");
                oks1.setImageUrl("https://i0.shop.example/"+shopimage);
                oks1.setUrl( "https://www.shop.example/QRcode/shop_"+shop_id+".html");
                // 启动分享GUI
                oks1.show(getActivity());
                break;

            // Both the all-goods and new-goods labels open the same shop search screen with only
            // shop_id, so the two cases start identical intents.
            case R.id.good_tv_allnum:
            case R.id.good_tv_allnum2:

                Intent intent2 = new Intent(getActivity(),Search_DetailActivity.class);
                intent2.putExtra("shop_id",shop_id);
                startActivity(intent2);
                break;
            case R.id.good_tv_newnum:
            case R.id.good_tv_newnum2:


                Intent intent3 = new Intent(getActivity(),Search_DetailActivity.class);
                intent3.putExtra("shop_id",shop_id);
                startActivity(intent3);
                break;


        }
    }

    /**
     * 实现指示图片的响应事件
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int positon, float positionOffSet, int positionOffSetPixels) {
        }


        //当某个页面被选择时调用
        @Override
        public void onPageSelected(int position) {
            //取消前一个指示点
            ll_tabdetail_points.getChildAt(prePointIndex).setEnabled(false);
            //选中当前页的指示点
            ll_tabdetail_points.getChildAt(position).setEnabled(true);
            prePointIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Opens the URL and decodes its stream into a Drawable on the calling thread, blocking until
     * the download ends. The URL plus ".jpg" is passed only as the source name. An IOException is
     * logged and yields null, and the result is logged before it is returned.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), imageUrl
                            + ".jpg");

        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }

        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }
}
