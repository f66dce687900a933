/*
 * Shows one product as a three-page pager (product, detail, comments) with two mirrored tab
 * groups, and sends cart, buy-now, collection and chat actions to the shop's REST endpoints.
 * onCreate reads goods_id from the intent, builds the spec dialog and wires views in initViews.
 * initDatas then fetches the spec, whose first sub_id is used by every later cart request and
 * which triggers the cart badge request in initcar. Fields such as goodstatus, havespec, shelvtime
 * and sell_login_Name are public and only read by this class, so the click handlers act on
 * whatever values other classes have stored there. Network callbacks, the spec dialog
 * (refreshActivity) and the ClassEvent observer (update) all write back into the shared views and
 * fields.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.bean.SpecificationsBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.CommentFragment;
import appliaction.yll.com.myapplication.ui.fragment.DetailFragment;
import appliaction.yll.com.myapplication.ui.fragment.DetailFragment0;
import appliaction.yll.com.myapplication.ui.fragment.GoodFragment2;
import appliaction.yll.com.myapplication.ui.view.MyDialog;
import appliaction.yll.com.myapplication.ui.view.MyFragmentDialog;
import appliaction.yll.com.myapplication.ui.view.MyflowLayout;
import appliaction.yll.com.myapplication.utils.ActivityStateTracker;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情activity
 */
public class GoodDetailActivity extends BaseActivity implements DetailFragment0.OnLookClickListener, MyDialog.OnClickSpecListener, Observer {

    public static final String TAG = "GoodDetailActivity";
    private DetailPagerAdapter myvpadapter;
    public ViewPager viewPager;
    private RadioGroup radioGroup;
    private RadioGroup radioGroup_01;
    private Fragment detailFragment;
    public Fragment goodFragment;
    private CommentFragment commeFragment;
    private RadioButton rb_good, rb_detail, rb_comment, rb_good_01, rb_detail_01, rb_comment_01;
    public static FragmentManager fm;
    private TextView tv_goodnum_detail;
    public Button bt_addcar_detail, bt_buynow_detail;
    private PopupWindow mPopupWindow;
    public String goodvalue;
    public ImageView ib_top_detail, gd_iv_zx, gd_iv_coll;
    public ImageView iv_back_detail;
    /**
     * Both the page listener and the tab listener set this true on page 0 and false on pages 1 and
     * 2; the back icon finishes the activity only while it is true.
     */
    public boolean flag = true;//判断当前是否处于第一个详情页面
    public TextView shelvtime_tv_good, good_add_bug_01, good_add_car_01;
    /**
     * Written only in refreshActivity, from dialog.newnum, when a non-empty spec list is shown.
     */
    public int num;
    /**
     * Holds the isSpec flag last passed to refreshActivity.
     */
    public boolean specselected = false;
    List<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> checklist = new ArrayList<>();
    /**
     * Sent as the spec parameter by addCar and buynow; stays "0" until processdata reads the first
     * goods detail entry from the spec response.
     */
    private String subid = "0";
    MyFragmentDialog fragmentdialog;
    public MyDialog dialog;
    /**
     * When true, the cart and buy-now buttons open the spec dialog instead of sending a request;
     * this class only reads it.
     */
    public boolean havespec = false;
    public String sell_login_Name;
    public String shelvtime;
    /**
     * Same value as the presale case (-206) in the cart and buy-now click branches, where -205
     * instead leads to the off-shelf toast.
     */
    public int GOOD_STATE_PRESALE = -206;
    private String carID;
    /**
     * Chooses the collect icon's action: true calls goodCollection, false calls cancelGood. It is
     * set by onStart's query and by both collection callbacks.
     */
    private boolean isCollect;
    private ArrayList mlist;
    private LinearLayout ll_1, ll_3;
    private LinearLayout ll_good_hw;
    public String total;
    /**
     * Checked by the cart, buy-now and popup collect actions: -205 blocks them with an off-shelf
     * toast, and -206 blocks cart and buy-now with a presale toast.
     */
    public int goodstatus;
    /**
     * Shared tracker keyed by this class's simple name; onCreate marks it true and onDestroy
     * false, so its state reflects whether an instance is between those two calls.
     */
    static ActivityStateTracker mActivityState = ActivityStateTracker.getInstance(GoodDetailActivity.class.getSimpleName(), false);

    //以下是生命周期方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityState.setChangeState(GoodDetailActivity.class.getSimpleName(), true);
        setContentView(R.layout.activity_good_detail);
        ClassEvent test = ClassEvent.getClassEvent();
        // Registers for ClassEvent notifications, which arrive in update and switch between the
        // two bottom layouts.
        test.addObserver(this);
        // The goods_id from the launching intent keys every request, and the spec dialog is given
        // it as well.
        goodvalue = getIntent().getStringExtra("goods_id");
        dialog = new MyDialog(this, goodvalue, this, R.style.MyDialogStyles, 1);
        initViews();
        // A true dialog_show saved by onSaveInstanceState is replayed as clicks on both buttons,
        // which run their onClick branches before the data is loaded again.
        if (savedInstanceState != null && savedInstanceState.getBoolean("dialog_show")) {
            bt_addcar_detail.performClick();
            bt_buynow_detail.performClick();
        }
        initDatas();

    }

    // 查询商品是否已收藏
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start so the collect icon follows the server state after returning from
        // login or another screen; it is skipped when no member_id is stored.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") != null) {
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/IsGoodsCollect/rest", this);
            // The token and member id come from two different preference helpers; the same token,
            // member_id and goods_id set appears in the other requests of this class.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("member_id", SharepreferenceUtil.getString(GoodDetailActivity.this, "member_id"));
            params.addBodyParameter("goods_id", goodvalue);

            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Login_Mode l = JSONUtils.parseJSON(result, Login_Mode.class);
                    Log.d(TAG, "onSuccess:asda "+result);
                    // Status 200 selects the nor icon and sets isCollect true, so the next tap on
                    // the icon calls goodCollection; any other status gives the sel icon and sends
                    // the next tap to cancelGood.
                    if (l.getStatus() == 200) {
                        gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_nor);
                        isCollect = true;
                    } else {
                        gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_sel);
                        isCollect = false;
                    }
                }
            });

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records whether the spec dialog was visible so onCreate can reopen it after the activity
        // is recreated.
        if (dialog != null && dialog.isShowing()) {
            outState.putBoolean("dialog_show", true);
        } else {
            outState.putBoolean("dialog_show", false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        mActivityState.setChangeState(GoodDetailActivity.class.getSimpleName(), false);
        super.onDestroy();
        if (dialog != null) {
            // Empties the dialog's local table of selections; the query that follows only logs the
            // remaining row count.
            dialog.dao.deleteAll();
        }
        List list = dialog.getEntities("select * from " + dialog.dao.getTablename());
        Log.d(TAG, "onDestroy: " + list.size());
        dialog.dismiss();
        // The popup is shown from this activity's views, so it is dismissed here along with the
        // dialog.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    private void initViews() {
        ll_good_hw = (LinearLayout) findViewById(R.id.good_hw);

        viewPager = (ViewPager) findViewById(R.id.vp_detail);

        ImageButton ib_window = (ImageButton) findViewById(R.id.ib_window_detail);

        ImageButton ib_car = (ImageButton) findViewById(R.id.rb_car);

        tv_goodnum_detail = (TextView) findViewById(R.id.tv_goodnum_detail);

        shelvtime_tv_good = (TextView) findViewById(R.id.shelvtime_tv_good);

        good_add_bug_01 = (TextView) findViewById(R.id.good_add_bug_01);
        good_add_car_01 = (TextView) findViewById(R.id.good_add_car_01);
        iv_back_detail = (ImageView) findViewById(R.id.iv_back_detail);

        radioGroup = ((RadioGroup) findViewById(R.id.rg_detail_activity));
        radioGroup_01 = ((RadioGroup) findViewById(R.id.rg_detail_activity_01));

        rb_good = (RadioButton) findViewById(R.id.rb_good);
        rb_detail = (RadioButton) findViewById(R.id.rb_detail);
        rb_comment = (RadioButton) findViewById(R.id.rb_comment);

        rb_good_01 = (RadioButton) findViewById(R.id.rb_good_01);
        rb_detail_01 = (RadioButton) findViewById(R.id.rb_detail_01);
        rb_comment_01 = (RadioButton) findViewById(R.id.rb_comment_01);

        bt_addcar_detail = (Button) findViewById(R.id.bt_addcar_detail);
        bt_buynow_detail = (Button) findViewById(R.id.bt_buynow_detail);

        ib_top_detail = (ImageView) findViewById(R.id.ib_top_detail);
        gd_iv_zx = (ImageView) findViewById(R.id.gd_iv_zx);
        gd_iv_coll = (ImageView) findViewById(R.id.gd_iv_coll);

        ll_1 = ((LinearLayout) findViewById(R.id.ll_1));
        ll_3 = ((LinearLayout) findViewById(R.id.ll_3));

        gd_iv_coll.setOnClickListener(this);
        gd_iv_zx.setOnClickListener(this);
        good_add_bug_01.setOnClickListener(this);
        good_add_car_01.setOnClickListener(this);
        iv_back_detail.setOnClickListener(this);

        // The adapter asks getfragment for each page, so the three fragments are created once and
        // then cached in fields.
        myvpadapter = new DetailPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(myvpadapter);
        // With three pages and a limit of 2, every page stays alive, so goodFragment keeps its
        // view while another page is shown; refreshActivity relies on that view.
        viewPager.setOffscreenPageLimit(2);//设置预加载两个Fragment，默认预加载一个
        //  监听viewpager的滑动 方便点击底部tab时对页面进行跳转
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps flag and both tab groups in step with swipes. Checking a button fires
                // MyCheckChangListener, whose setCurrentItem targets the page already shown, so
                // the two listeners do not call each other in a loop.
                switch (position) {
                    case 0:
                        flag = true;
                        rb_good.setChecked(true);
                        rb_good_01.setChecked(true);
                        GoodFragment2 item = (GoodFragment2) myvpadapter.getItem(0);
                        break;
                    case 1:
                        flag = false;
                        rb_detail.setChecked(true);
                        rb_detail_01.setChecked(true);
                        break;
                    case 2:
                        flag = false;
                        rb_comment.setChecked(true);
                        rb_comment_01.setChecked(true);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View popupView = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);

        // Focusable, wrap-content window inflated from layout_popupwindow and shown below the menu
        // button.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setOutsideTouchable(true);

        // An empty background drawable is set so that touches outside the window can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        ListView lv_pp = (ListView) popupView.findViewById(R.id.lv_ppwindow);

        // Item positions 0 to 3 map onto the switch in the click listener below: home, search,
        // messages and collect.
        lv_pp.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text, new String[]{"首页", "搜索", "消息", "收藏"}));

        lv_pp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Log.d(TAG, "onItemClick: shouye");
                        // Home starts MainActivity and finishes this screen; search and messages
                        // leave it on the back stack.
                        startActivity(new Intent(GoodDetailActivity.this, MainActivity.class));
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(GoodDetailActivity.this, SearchActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(GoodDetailActivity.this, MyMessageActivity.class));
                        break;
                    case 3:
                        // The menu's collect entry always sends the add request after the login
                        // and off-shelf checks, while the collect icon chooses between add and
                        // delete by isCollect.
                        if (isLogin()) {
                            if (goodstatus == -205) {
                                showToast("商品已下架");
                            } else {
                                goodCollection(goodvalue);
                            }
                        }

                        break;
                }

            }
        });
        // Both tab groups use the same listener type, because the top and bottom buttons map to
        // the same page indices.
        radioGroup.setOnCheckedChangeListener(new MyCheckChangListener());
        radioGroup_01.setOnCheckedChangeListener(new MyCheckChangListener());
        ib_window.setOnClickListener(this);
        ib_car.setOnClickListener(this);
        bt_buynow_detail.setOnClickListener(this);
        bt_addcar_detail.setOnClickListener(this);
    }

    private void initDatas() {

        goodvalue = getIntent().getStringExtra("goods_id");
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", goodvalue);

        //请求服务器获得相应商品的规格
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/SelectSpec/rest", this);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("goods_id", goodvalue);
        // The response goes to processdata, which then requests the cart badge, so the badge
        // appears only after the spec response has arrived.
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("DETAIL_SPEC", "onSuccess: " + result);
                processdata(result);
            }

        });
    }

    /**
     * @param result 解析数据获取当前的规格，并获取相关数据的Subid
     */
    private void processdata(String result) {
        // Only the first goodsDeatil entry is read; its sub_id becomes the spec sent by addCar and
        // buynow.
        SpecificationsBean bean = JSONUtils.parseJSON(result, SpecificationsBean.class);
        SpecificationsBean.SpecDataBean datainfo = bean.getData();
        subid = datainfo.getGoodsDeatil().get(0).getSub_id();
        Log.d(TAG, "processdata: " + subid);
        initcar();
    }

    //  更新购物车数目
    private void initcar() {
        // Without a stored member_id the badge is hidden; otherwise the cart is fetched and the
        // badge is made visible.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            tv_goodnum_detail.setVisibility(View.GONE);
        } else {
            RequestParams params1 = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", this);
            params1.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params1.addBodyParameter("member_id", SharepreferenceUtil.getString(this, "member_id").toString());
            x.http().get(params1, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ShoppingCar2 car = JSONUtils.parseJSON(result, ShoppingCar2.class);
                    tv_goodnum_detail.setVisibility(View.VISIBLE);
                    // No data shows 0. Counts above 9 are capped in the text: 12 shows "9+", while
                    // 7 shows "7".
                    if (car.getData() == null) {
                        tv_goodnum_detail.setText("0");
                    }
                    else {
                        int num = car.getData().getGoodsnum();
                        if (num > 9) {
                            tv_goodnum_detail.setText("9+");
                        } else {
                            tv_goodnum_detail.setText(String.valueOf(num));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onLookClick(String id) {
        // Called by DetailFragment0 with another product's id: goodvalue changes for later
        // requests and the pager jumps to page 0 without animation. The spec, badge and collect
        // state are not requested again here.
        Log.d("gooddetailactivity", "onLookClick: " + id);
        goodvalue = id;
        viewPager.setCurrentItem(0, false);
    }

    @Override
    public void refreshActivity(boolean isSpec, ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> list) {
        // Callback from MyDialog with the chosen spec values; the cart badge is requested again
        // first.
        initcar();
        specselected = isSpec;//根据规格dialog传递状态判断是否显示
        Log.d(TAG, "refreshActivity: " + goodFragment + goodFragment.getView());
        // Needs goodFragment to exist with a created view, which holds while page 0 is kept alive
        // by the offscreen limit.
        MyflowLayout good_fl_spec = (MyflowLayout) goodFragment.getView().findViewById(R.id.good_fl_spec);
        TextView spec_tv_select = (TextView) goodFragment.getView().findViewById(R.id.spec_tv_select);
        good_fl_spec.removeAllViews();//清除之前所有View避免重叠
        Log.d("refreshactivity", "refreshActivity: " + list.size());
        // The hint text shows when nothing is chosen or isSpec is false; otherwise one TextView
        // per chosen value is added with spacing 10, so two values give two labels in the flow
        // layout.
        if (list == null || list.size() == 0 || !isSpec) {
            // 未选择规格时显示选择提示
            spec_tv_select.setVisibility(View.VISIBLE);
        } else {
            //显示将之前选择的内容写入重新
            spec_tv_select.setVisibility(View.GONE);
            good_fl_spec.setHorizontalSpacing(10);
            good_fl_spec.setVerticalSpacing(10);
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(list.get(i).getQuality());
                good_fl_spec.addView(tv);

            }
            num = dialog.newnum;
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer callback from ClassEvent with the payload compared as text. "1" shows ll_1,
        // ll_3 and the first tab group; any other value shows ll_1, the good_hw bar and the second
        // tab group, and restyles the badge. Nothing is hidden here, so after calls with different
        // values both layouts can be visible.
        Log.d(TAG, "update: " + data.toString());
        if (data.toString().equals("1")) {
            ll_1.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            ll_1.setVisibility(View.VISIBLE);
            ll_good_hw.setVisibility(View.VISIBLE);
            radioGroup_01.setVisibility(View.VISIBLE);
            tv_goodnum_detail.setBackgroundResource(R.drawable.hai_yuan_zi);
        }
    }

    /**
     * 底部tab切换监听 改变viewPager页面
     */
    private class MyCheckChangListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each rb_ button and its _01 twin lead to the same page; smooth scrolling is off, so
            // the page changes at once.
            switch (checkedId) {
                case R.id.rb_good:
                case R.id.rb_good_01:
                    viewPager.setCurrentItem(0, false);
                    flag = true;
                    break;
                case R.id.rb_detail:
                case R.id.rb_detail_01:
                    viewPager.setCurrentItem(1, false);
                    flag = false;
                    break;
                case R.id.rb_comment:
                case R.id.rb_comment_01:
                    viewPager.setCurrentItem(2, false);
                    flag = false;
                    break;
            }
        }
    }

    //   viewPager 适配

    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Page count and titles come from the detail_tab_name array, so its length must match the
         * three cases in getfragment; any extra entry would get a null fragment.
         */
        private final String[] tab_name = getResources().getStringArray(R.array.detail_tab_name);

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getfragment(position);
        }

        @Override
        public int getCount() {
            return tab_name.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tab_name[position];
        }
    }

    /**
     * Creates each fragment on first request and returns the same instance afterwards; positions
     * outside 0 to 2 return null.
     */
    private Fragment getfragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                if (goodFragment == null) {
                    goodFragment = new GoodFragment2();
                }
                fragment = goodFragment;
                break;
            case 1:
                if (detailFragment == null) {
                    detailFragment = new DetailFragment();
                }
                fragment = detailFragment;
                break;
            case 2:
                if (commeFragment == null) {
                    commeFragment = new CommentFragment();
                }
                fragment = commeFragment;
                break;

        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first for every view before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back_detail:
                Log.d("flag", "onClick: " + flag);
                // On page 0 the back icon closes the screen; on the detail or comment page it only
                // returns to page 0.
                if (flag) {
                    finish();
                } else {
                    viewPager.setCurrentItem(0, false);
                    break;
                }
                break;

            case R.id.rb_car:
                // Opens MainActivity with gooddetail set to 2 and finishes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("gooddetail", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.ib_window_detail:
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.bt_addcar_detail:
            case R.id.good_add_car_01:
                if (isLogin()) {
                    // The product state decides. -205 shows the off-shelf toast, and -206 shows
                    // the presale toast and reveals the presale time. Anything else adds one unit
                    // directly or, when havespec is set, opens the spec dialog.
                    switch (goodstatus) {
                        case -205:
                            showToast("商品已下架");
                            break;
                        case -206:
                            showToast("商品预售中");
                            shelvtime_tv_good.setText("预售时间:"+shelvtime);
                            shelvtime_tv_good.setVisibility(View.VISIBLE);
                            break;
                        default:
                            if (!havespec) {
                                addCar();
                            } else {
                                dialog.show();
                            }
                            break;
                    }
                }
                break;
            case R.id.bt_buynow_detail:
            case R.id.good_add_bug_01:
                // Same checks as add-to-cart, but the direct path is buynow, which goes on to
                // order confirmation.
                if (isLogin()) {
                    switch (goodstatus) {
                        case -205:
                            showToast("商品已下架");
                            break;
                        case -206:
                            showToast("商品预售中");
                            shelvtime_tv_good.setText("预售时间" + shelvtime);
                            shelvtime_tv_good.setVisibility(View.VISIBLE);
                            break;
                        default:
                            if (!havespec){
                                buynow();
                            }else{
                                dialog.show();
                            }
                            break;
                    }
                }
                break;


            case R.id.gd_iv_zx:
                // Chat needs a login and a known seller name; when the seller is the current user
                // a toast is shown instead. Otherwise the seller name is stored in
                // MyApplicaton.FromName and ChatActivity starts with no intent extras.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else if (sell_login_Name != null) {
                    if (sell_login_Name.equals(MyApplicaton.UserName)) {
                        showToast(getString(R.string.chat));
                    } else {
                        MyApplicaton.FromName = sell_login_Name;
                        Intent intent4 = new Intent(GoodDetailActivity.this, ChatActivity.class);
                        startActivity(intent4);
                    }

                }
                break;
            case R.id.gd_iv_coll:
                // Toggles on isCollect: true calls goodCollection, false calls cancelGood.
                if (isLogin()) {
                    if (isCollect) {
                        goodCollection(goodvalue);
                    } else {
                        cancelGood();
                    }
                }
                break;
        }

    }

    /**
     * 立即购买
     */
    private void buynow() {
        // Adds one unit with now set to 1 and the current subid, then uses the returned cart id to
        // request order confirmation.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(this, "member_id"));
        params.addBodyParameter("goods_id", goodvalue);
        params.addBodyParameter("spec", subid);
        params.addBodyParameter("num", "1");
        params.addBodyParameter("now", "1");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "======onSuccess: " + result);
                try {
                    // A non-200 status shows the server message and stops; a body that fails to
                    // parse only logs the exception and falls through.
                    if (JSONObjectInstrumentation.init(result).getInt("status") != 200) {
                        showToast(JSONObjectInstrumentation.init(result).getString("msg"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    //在回调中进行订单的请求和提交请求。
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result).getJSONObject("data");
                    // carID is kept in the field so the confirm request below can send it; the
                    // badge uses the same 9+ cap as initcar.
                    carID = jsonObject.getString("cart_id");
                    int carsum = jsonObject.getInt("member_cat_sum");
                    if (carsum > 9) {
                        tv_goodnum_detail.setText("" + 9 + "+");
                    } else {
                        tv_goodnum_detail.setText(String.valueOf(carsum));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestParams params = Netutil.x_params("https://api.shop.example/V2/ConfirmOrder/rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("member_id", SharepreferenceUtil.getString(GoodDetailActivity.this, "member_id"));
                // select_id is the JSON array text of one id, so a cart id of 57 gives ["57"].
                params.addBodyParameter("select_id", "[\"" + carID + "\"]");
                Log.d("aaaaaaaaaaa", "transgood: [\"" + carID + "\"]");
                x.http().get(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("new Gson().toJson", "transgood: " + result);
                        final ConfirmBean bean = JSONUtils.parseJSON(result, ConfirmBean.class);
                        // Statuses -400, -203 and -204 only show the server message. Otherwise the
                        // items of the first data entry decide: none means no delivery address
                        // yet, so a dialog offers to open Factory_SellActivity; any items go
                        // straight to ConfirmOrderActivity with the same array text.
                        switch (bean.getStatus()) {
                            case -400:
                                ToastUtil.showShortToast(GoodDetailActivity.this, bean.getMsg());
                                break;
                            case -203:
                                ToastUtil.showShortToast(GoodDetailActivity.this, bean.getMsg());
                                break;
                            case -204:
                                ToastUtil.showShortToast(GoodDetailActivity.this, bean.getMsg());
                                break;
                            default:
                                List<ConfirmBean.ConfirmDataBean.ConfirmItemsBean> addresslist = bean.getData().get(0).getItems();
                                if (addresslist == null || addresslist.size() == 0) {
                                    new AlertDialog.Builder(GoodDetailActivity.this).setTitle("系统提示").setMessage("您还没有添加收货地址，请先添加收货地址").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                                            intent.putExtra("id", 16);
                                            startActivity(intent);
                                            // onFinished here resolves to the enclosing MyCallBack
                                            // instance and is called from both dialog buttons.
                                            onFinished();

                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onFinished();
                                        }
                                    }).show();
                                } else {
                                    Intent intent = new Intent(GoodDetailActivity.this, ConfirmOrderActivity.class);
                                    intent.putExtra("caridlist", "[\"" + carID + "\"]");
                                    startActivity(intent);

                                }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        Log.d("ex", "=====onError: " + ex);
                    }

                });
            }
        });
    }

    /**
     * 添加购物车
     */
    private void addCar() {
        Log.d(TAG, "addCar: " + SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        // Same cart request as buynow except that now is 0 and no order confirmation follows.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(this, "member_id"));
        params.addBodyParameter("goods_id", goodvalue);
        params.addBodyParameter("spec", subid);
        params.addBodyParameter("num", "1");
        params.addBodyParameter("now", "0");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    Log.d(TAG, "onSuccess: " + result);
                    JSONObject jsonObject = JSONObjectInstrumentation.init(result);
                    JSONObject object = jsonObject.getJSONObject("data");
                    Log.d(TAG, "onSuccess: " + result + jsonObject.getString("msg"));

                    // The server message is shown, and the cart id and badge update only when data
                    // is present. A missing data key throws before this line, which is caught and
                    // logged, so in that case no message is shown.
                    showToast(jsonObject.getString("msg"));
                    if (object != null) {
                        carID = object.getString("cart_id");
                        int carsum = object.getInt("member_cat_sum");
                        Log.d(TAG, "onSuccess: " + carsum + carID);
                        if (carsum > 9) {
                            tv_goodnum_detail.setText("" + 9 + "+");
                        } else {
                            tv_goodnum_detail.setText(String.valueOf(carsum));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断当前是否登陆，未登录时跳转登录页面
     */
    public boolean isLogin() {
        // Returns false and opens LoginActivity when no member_id is stored; every caller in this
        // class then skips its action.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            Intent intent = new Intent(MyApplicaton.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 取消收藏
     */
    private void cancelGood() {
        // Deletes the collection entry through a POST that carries _method=delete and the goods id
        // as a one-element JSON array text.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsCollect/rest", (MyApplicaton.context));
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        params.addBodyParameter("_method", "delete");
        params.addBodyParameter("goods_id", "[\"" + goodvalue + "\"]");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                // Both outcomes leave isCollect true, so the next icon tap calls goodCollection;
                // only the icon differs by status.
                if (login.getStatus() == 200) {
                    gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_nor);
                    isCollect = true;
                } else {
                    gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_sel);
                    isCollect = true;
                }
                showToast(login.getMsg());
            }
        });
    }

    /**
     * 添加商品收藏
     *
     * @param goodid
     */
    public void goodCollection(String goodid) {

        // Posts goodvalue, the product currently shown, to the collection endpoint; the server
        // message is shown whatever the status.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsCollect/rest", this);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(this, "member_id"));
        params.addBodyParameter("goods_id", goodvalue);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                // Status 200 (collected) shows the collected icon and sets isCollect false, so the
                // next tap sends the delete request; any other status does the same.
                if (login.getStatus() == 200) {
                    gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_sel);
                    isCollect = false;
                } else {
                    gd_iv_coll.setImageResource(R.drawable.icon_earth_collection_sel);
                    isCollect = false;
                }
                showToast(login.getMsg());
            }
        });


    }
}
