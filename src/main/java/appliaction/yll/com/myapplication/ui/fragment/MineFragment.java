/*
 * Builds the "mine" tab: it inflates the layout, wires click listeners, and fills in the avatar,
 * member level, name and order-count badges from two HTTP requests that run in onStart whenever a
 * member_id is stored. onResume shows the message badge from MyApplicaton.NO and registers a local
 * broadcast receiver that updates the same badge; onPause unregisters it. The "my page" response
 * is cached once into list and list_items. onClick looks up those cached entries by key to open
 * InstallActivity with the server-supplied URL, and most entries first check that a member_id is
 * stored.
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
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Message_Been;
import appliaction.yll.com.myapplication.bean.mine_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Account_MessageActivity;
import appliaction.yll.com.myapplication.ui.activity.InstallActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MineActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的
 */

public class MineFragment extends BaseFragment {
    private ImageView iv_top;
    private ImageView lv_leave;
    private TextView tv_land;
    private View view;
    private TextView tv_shoping;
    private TextView tv_shop;
    private LinearLayout linear;
    /**
     * Holds the top-level entries of the first successful "my page" response and stays null until
     * then; all_order searches it by key, so order and capital links do nothing before that
     * response arrives.
     */
    private List<mine_been.DataEntity>list;
    /**
     * Flattened items from the "userinfo", "order" and "my_capital" entries; webView matches these
     * by their action key to find the URL to open.
     */
    private List<mine_been.DataEntity.ItemsEntity>list_items=new ArrayList<>();
    private ImageView iv_01;
    private static final String TAG = "MineFragment";
    /**
     * Unread-message badge, driven both by MyApplicaton.NO in onResume and by the "NO" extra of
     * the local broadcast.
     */
    private TextView tv_message;
    /**
     * Order-status badges for pay, ship, comment, receive and refund; onStart hides them when
     * logged out and initWebView shows or hides each one by its count.
     */
    private TextView tv_pay;
    private TextView tv_huo;
    private TextView tv_pj;
    private TextView tv_shou;
    private TextView tv_tj;
    /**
     * Created anew on each onResume and set back to null in onPause, so at most one registration
     * is alive while the fragment is resumed.
     */
    private BroadcastReceiver mItemViewListClickReceiver;


    @Override
    public View getview() {
        // The layout is inflated with the application context, and initviews must run before
        // initData because initData sets a listener on iv_top, which initviews assigns.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_mine, null);
        initviews();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts 1 to 9 are shown as digits and anything above 9 as "9+" (for example 12 gives
        // "9+"), while 0 or below hides the badge.
        if (MyApplicaton.NO>0){
            tv_message.setVisibility(View.VISIBLE);
            if (MyApplicaton.NO>9){
                tv_message.setText("9+");
            }else {
                tv_message.setText(""+MyApplicaton.NO);
            }
        }else{
            tv_message.setVisibility(View.GONE);
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app with the
        // action "com.zj.zjlao" reach this receiver.
        LocalBroadcastManager broadcastManager=LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zj.zjlao");
        mItemViewListClickReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                String NO = intent.getStringExtra("NO");
                Log.d(TAG, "==========onReceive: "+NO);
                // The count arrives as a string extra and is parsed here; it then follows the same
                // digit, "9+" or hidden rule as the MyApplicaton.NO check above.
                int no = Integer.parseInt(NO);
                if (no>0) {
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
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering and clearing the field pairs with the registration in onResume, so a later
        // onResume does not stack a second receiver on the same manager.
        if (mItemViewListClickReceiver!=null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver=null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //判断是否登录
        String s = SharepreferenceUtil.getString(getActivity(), "member_id");
        // A missing member_id counts as logged out: the header goes back to the default avatar and
        // the "click to log in" text, both counters show "0", and every badge and the level icon
        // are hidden.
        if (s==null){
            Log.d(TAG, "==============退出登录了  " );
            iv_top.setImageResource(R.drawable.bg_nohead);
            tv_land.setText("点击登录");
            tv_shop.setText("0");
            tv_shoping.setText("0");
            lv_leave.setVisibility(View.GONE);
            tv_huo.setVisibility(View.GONE);
            tv_pay.setVisibility(View.GONE);
            tv_pj.setVisibility(View.GONE);
            tv_tj.setVisibility(View.GONE);
            tv_shou.setVisibility(View.GONE);
        }else {
            // When logged in, both requests start together and fill different views, so their
            // completion order does not matter.
            lv_leave.setVisibility(View.VISIBLE);
            iniTops();
            initWebView();
        }
    }

    private void initWebView() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/MyPage/rest", MyApplicaton.context);
        // Each request sends the stored "tokens" value (empty string by default) and the member_id
        // as body parameters on a GET built by Netutil.x_params.
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().get(params,new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mine_been mine = JSONUtils.parseJSON(result, mine_been.class);
                List<mine_been.DataEntity> data = mine.getData();
                // The response is read by fixed position: data[0] holds profile items (item 1 and
                // item 2 feed the two counters), and data[1] holds five order counts in the order
                // pay, ship, receive, comment, refund.
                String img = data.get(0).getItems().get(0).getImg();
                mine_been.DataEntity.ItemsEntity itemsEntity = data.get(0).getItems().get(4);
                String level = itemsEntity.getLevel();
                // Pay badge: 1 to 8 shows the digit, 0 or below hides it, and 9 or more shows
                // "9+"; so a count of 9 already shows "9+".
                if (data.get(1).getItems().get(0).getNumber()<9&&data.get(1).getItems().get(0).getNumber()>0){
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setText(""+data.get(1).getItems().get(0).getNumber());
                }else if (data.get(1).getItems().get(0).getNumber()<=0){
                    tv_pay.setVisibility(View.GONE);
                }else{
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setText("9+");
                }
                //待发货
                if (data.get(1).getItems().get(1).getNumber()>9&&data.get(1).getItems().get(1).getNumber()>0){
                    tv_huo.setText("9+");
                    tv_huo.setVisibility(View.VISIBLE);
                }else if (data.get(1).getItems().get(1).getNumber()==0){
                    tv_huo.setVisibility(View.GONE);
                }else {
                    tv_huo.setVisibility(View.VISIBLE);
                    tv_huo.setText(""+data.get(1).getItems().get(1).getNumber());
                }
                //待收货
                if (data.get(1).getItems().get(2).getNumber()>9&&data.get(1).getItems().get(2).getNumber()>0){
                    tv_shou.setText("9+");
                    tv_shou.setVisibility(View.VISIBLE);
                }else if (data.get(1).getItems().get(2).getNumber()==0){
                    tv_shou.setVisibility(View.GONE);
                }else {
                    tv_shou.setVisibility(View.VISIBLE);
                    tv_shou.setText(""+data.get(1).getItems().get(2).getNumber());
                }

                //待评价
                if (data.get(1).getItems().get(3).getNumber()>9&&data.get(1).getItems().get(3).getNumber()>0){
                    tv_pj.setText("9+");
                    tv_pj.setVisibility(View.VISIBLE);
                }else if (data.get(1).getItems().get(3).getNumber()==0){
                    tv_pj.setVisibility(View.GONE);
                }else {
                    tv_pj.setVisibility(View.VISIBLE);
                    tv_pj.setText(""+data.get(1).getItems().get(3).getNumber());
                }
                //退款
                if (data.get(1).getItems().get(4).getNumber()<9&&data.get(1).getItems().get(4).getNumber()>0){
                    tv_tj.setText(""+data.get(1).getItems().get(4).getNumber());
                    tv_tj.setVisibility(View.VISIBLE);
                }else if (data.get(1).getItems().get(4).getNumber()==0){
                    tv_tj.setVisibility(View.GONE);
                }else{
                    tv_tj.setVisibility(View.VISIBLE);
                    tv_tj.setText("9+");
                }
                // These two counters take the num string of the second and third profile items.
                tv_shoping.setText(data.get(0).getItems().get(1).getNum());
                tv_shop.setText(data.get(0).getItems().get(2).getNum());
                // The cache is filled only on the first successful response; later calls from
                // onStart refresh the badges but leave list and list_items as they were.
                if (list==null){
                  list=new ArrayList<>();
                    list.addAll(data);
                    for (int i=0;i<list.size();i++){
                        // Only these three entry keys add items to list_items, and an entry with
                        // null items is skipped.
                        switch (list.get(i).getKey()){
                           case "userinfo":
                           case "order":
                           case "my_capital":
                               if (list.get(i).getItems()!=null){
                                   List<mine_been.DataEntity.ItemsEntity> items = list.get(i).getItems();
                                   list_items.addAll(items);
                               }
                               break;
                           default:
                               break;
                       }
                   }
               }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "==========onError: "+ex);
            }
        });
    }
    private void initUrl(String url, String l) {
        if (!url.equals("")){
            // An empty path falls back to the default avatar; otherwise the path is appended to
            // the image host and loaded as a 300x300 circular RGB_565 bitmap with GIFs ignored and
            // a placeholder while loading.
            x.image().bind(iv_top, "https://i0.shop.example/" + url, new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                    .setSize(300, 300)
                    .setLoadingDrawableId(R.drawable.nopic)
                    .setCircular(true)
                    .setIgnoreGif(true)
                    .setConfig(Bitmap.Config.RGB_565)
                    .build());
        }else{
            iv_top.setImageResource(R.drawable.bg_nohead);
        }
        // Level strings "1" to "5" choose the matching level icon; any other value leaves the
        // current background unchanged.
        switch (l){
            case "1":
                lv_leave.setBackgroundResource(R.drawable.icon_level_v1);
                break;
            case "2":
                lv_leave.setBackgroundResource(R.drawable.icon_level_v2);
                break;
            case "3":
                lv_leave.setBackgroundResource(R.drawable.icon_level_v3);
                break;
            case "4":
                lv_leave.setBackgroundResource(R.drawable.icon_level_v4);
                break;
            case "5":
                lv_leave.setBackgroundResource(R.drawable.icon_level_v5);
                break;
            default:
                break;
        }
    }

    private void iniTops() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/UserInfo/rest", MyApplicaton.context);
        params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("member_id",SharepreferenceUtil.getString(getActivity(),"member_id"));
        x.http().get(params,new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Message_Been message_been = JSONUtils.parseJSON(result, Message_Been.class);
                // Same avatar rule as initUrl, applied to the first data entry of the user-info
                // response.
                if (!message_been.getData().get(0).getHead_images().equals("")){
                    x.image().bind(iv_top, "https://i0.shop.example/"+ message_been.getData().get(0).getHead_images(), new ImageOptions.Builder()
                            .setImageScaleType(ImageView.ScaleType.FIT_XY)
                            .setSize(300, 300)
                            .setLoadingDrawableId(R.drawable.nopic)
                            .setCircular(true)
                            .setIgnoreGif(true)
                            .setConfig(Bitmap.Config.RGB_565)
                            .build());
                }else {
                    iv_top.setImageResource(R.drawable.bg_nohead);
                }
                // The level string picks one of five icons; any other value keeps whatever
                // background the level view already had.
                String leave=message_been.getData().get(0).getLevel();
                switch (leave){
                    case "1":
                        lv_leave.setBackgroundResource(R.drawable.icon_level_v1);
                        break;
                    case "2":
                        lv_leave.setBackgroundResource(R.drawable.icon_level_v2);
                        break;
                    case "3":
                        lv_leave.setBackgroundResource(R.drawable.icon_level_v3);
                        break;
                    case "4":
                        lv_leave.setBackgroundResource(R.drawable.icon_level_v4);
                        break;
                    case "5":
                        lv_leave.setBackgroundResource(R.drawable.icon_level_v5);
                        break;
                    default:
                        break;
                }
                tv_land.setText(message_been.getData().get(0).getName());
            }
        });
    }

    private void initviews() {
            // Every listener is this fragment, so all taps are routed through the single onClick
            // switch by view id.
            view.findViewById(R.id.mine_news).setOnClickListener(this);
            linear = (LinearLayout) view.findViewById(R.id.linea);
            iv_top = (ImageView) view.findViewById(R.id.mine_iv_top);
            lv_leave = (ImageView) view.findViewById(R.id.mine_leave);
            tv_land = (TextView) view.findViewById(R.id.mine_tv_land);
            view.findViewById(R.id.mine_rlv_set).setOnClickListener(this);
            tv_shoping = (TextView) view.findViewById(R.id.mine_tv_shopping);
            tv_shop = (TextView) view.findViewById(R.id.mine_tv_shop);
            view.findViewById(R.id.mine_foot).setOnClickListener(this);
            // The scroll view is looked up but is not kept in a field.
            ScrollView sc = (ScrollView) view.findViewById(R.id.mine_sv);
            view.findViewById(R.id.mine_lt_collect).setOnClickListener(this);
            view.findViewById(R.id.mine_shop_collect).setOnClickListener(this);
            view.findViewById(R.id.mine_line_pay).setOnClickListener(this);
            view.findViewById(R.id.mine_line_huo).setOnClickListener(this);
            view.findViewById(R.id.mine_line_pj).setOnClickListener(this);
            view.findViewById(R.id.mine_line_shou).setOnClickListener(this);
            view.findViewById(R.id.mine_line_tq).setOnClickListener(this);
            view.findViewById(R.id.mine_rel_order).setOnClickListener(this);
            view.findViewById(R.id.mine_rel_money).setOnClickListener(this);
            view.findViewById(R.id.mine_rel_help).setOnClickListener(this);
            view.findViewById(R.id.mine_rel_zx).setOnClickListener(this);
            view.findViewById(R.id.mine_line_yue).setOnClickListener(this);
            view.findViewById(R.id.mine_line_ticket).setOnClickListener(this);
            view.findViewById(R.id.mine_line_l).setOnClickListener(this);
            view.findViewById(R.id.price_jb).setOnClickListener(this);
            iv_01 = (ImageView) view.findViewById(R.id.iv_xzhuan);
            iv_01.setOnClickListener(this);
            tv_message = (TextView) view.findViewById(R.id.home_message);
            tv_pay = (TextView) view.findViewById(R.id.mine_tv_pay);
            tv_huo = (TextView) view.findViewById(R.id.mine_tv_huo);
            tv_pj = (TextView) view.findViewById(R.id.mine_tv_pj);
            tv_shou = (TextView) view.findViewById(R.id.mine_tv_shou);
            tv_tj = (TextView) view.findViewById(R.id.mine_tv_tk);

    }
    /**
     * Runs after initviews, so iv_top is already bound when its listener is set.
     */
    private void initData() {
        iv_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A null member_id is treated as logged out: the avatar and news taps open LoginActivity,
        // while most other entries only show a "not logged in" toast.
        switch (v.getId()){
            case R.id.mine_iv_top:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, Account_MessageActivity.class));
                }
                break;
            case R.id.mine_news:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
                break;
            case R.id.mine_rel_order:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    // Order and capital use all_order, which matches top-level entry keys; the
                    // other entries below use webView, which matches item action keys.
                    String action_key="order";
                    all_order(action_key,12);
                }
                break;
            case R.id.mine_rel_money:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="my_capital";
                    all_order(ac_key,13);
                }
                break;
            case R.id.iv_xzhuan:
                Log.d(TAG, "onResume: "+tv_land.getY());
                Log.d(TAG, "onResume: "+iv_01.getY());
                Log.d(TAG, "onResume: "+(iv_01.getY()-tv_land.getY()));
                // Moves iv_01 from offset (1,1) to (150,-986) in pixels over 3000 ms; the logs
                // above print the vertical positions of the name text and the icon and their
                // difference.
                TranslateAnimation at = new TranslateAnimation(1.0F,150.0F,1.0F,-986.0F);
                at.setDuration(3000);
                at.start();
                iv_01.setAnimation(at);
                break;
            case R.id.mine_line_pay:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="pay";
                    webView(ac_key,4);
                }
                break;
            case R.id.mine_line_huo://待发货key=ship
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="ship";
                    webView(ac_key,5);
                }
                break;
            case R.id.mine_line_shou://待收货key=receive
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="receive";
                    webView(ac_key,6);
                }
                break;
            case R.id.mine_line_pj://待评价key=comment
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="comment";
                    webView(ac_key,7);
                }
                break;
            case R.id.mine_line_tq:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="over";
                    webView(ac_key,11);
                }
                break;
            case R.id.mine_lt_collect://商品收藏
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="goodscollect";
                    webView(ac_key,2);
                }
                break;
            case R.id.mine_shop_collect://店铺关注
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="shopcollect";
                    webView(ac_key,3);
                }
                break;
            case R.id.mine_foot:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="focusbrand";
                    webView(ac_key,1);
                }
                break;
            case R.id.price_jb:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    // Unlike the cached links, this entry opens a fixed URL and passes its number
                    // under the "id" extra rather than "name".
                    Intent it4 = new Intent(MyApplicaton.context, InstallActivity.class);
                    it4.putExtra("url","https://m.shop.example/AppOrder/priceappeallist/orderlist");
                    it4.putExtra("id",10);
                    startActivity(it4);
                }
                break;
            case R.id.mine_line_yue://余额
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="balance";
                    webView(ac_key,8);
                }
                break;
            case R.id.mine_line_ticket://优惠券
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="coupons";
                    webView(ac_key,9);
                }
                break;
            case R.id.mine_line_l://乐币
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    String ac_key="coins";
                    webView(ac_key,10);
                }
                break;
            // Settings opens MineActivity with id 0 and does not check login, like the help entry
            // below.
            case R.id.mine_rlv_set:
                Intent it = new Intent(MyApplicaton.context, MineActivity.class);
                it.putExtra("id",0);
                startActivity(it);
                break;
            case R.id.mine_rel_help://帮助
                // Help opens a fixed page in InstallActivity without an id or name extra.
                Intent it3 = new Intent(MyApplicaton.context, InstallActivity.class);
                it3.putExtra("url","https://m.shop.example/AppOrder/help.html");
                startActivity(it3);
                break;
            case R.id.mine_rel_zx:
                if (SharepreferenceUtil.getString(MyApplicaton.context,"member_id")==null){
                    showToast("您尚未登录");
                }else {
                    Intent it2 = new Intent(MyApplicaton.context, MineActivity.class);
                    it2.putExtra("id",8);
                    startActivity(it2);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Opens InstallActivity for every top-level entry whose key equals key, passing its URL and id
     * as the "name" extra; before the first response caches list, it does nothing.
     */
    private void all_order(String key, int id) {
        if (list!=null){
            for (int i=0;i<list.size();i++){
                // The key is compared with equals on the entry's key, so an entry with a null key
                // would throw here.
                if (list.get(i).getKey().equals(key)){
                    String url = list.get(i).getUrl();
                    Intent iit = new Intent(MyApplicaton.context, InstallActivity.class);
                    iit.putExtra("url",url);
                    iit.putExtra("name",id);
                    startActivity(iit);
                }
            }
        }
    }

    /**
     * 跳转WebView
     */
    private void webView(String ac_key, int id) {
        // Uses the flattened list_items, so only action keys from the userinfo, order and
        // my_capital entries can match; each match starts its own activity.
        if (list_items.size()>0){
            for (int j=0;j<list_items.size();j++){
                // getActionkey is called on each item in turn, and a null action key would throw
                // before a later match is reached.
                if (list_items.get(j).getActionkey().equals(ac_key)){
                    Intent iit = new Intent(MyApplicaton.context, InstallActivity.class);
                    iit.putExtra("url",list_items.get(j).getUrl());
                    iit.putExtra("name",id);
                    startActivity(iit);
                }
            }
        }
    }

}
