/*
 * Shows one shop's page: it fetches the shop's header data and a paged, sortable grid of its goods
 * over HTTP, and lets the user follow the shop, share it, chat with the seller or open related
 * screens. The sort tabs and price arrows exist twice. One set is in the main layout and one is
 * inside l2. l2 becomes visible once the scroll passes l1's top, so every sort handler recolors
 * both sets and then resets list, pageNo, order and desc before calling initGird. Releasing a
 * touch at the scroll bottom raises pageNo and calls initGird, whose response is appended to list.
 * The follow checkbox is synced from the server in onStart, and syncingCheck makes its listener
 * ignore that sync. A local broadcast keeps the message badge current; onCreate registers it and
 * onDestroy unregisters it.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.bean.Search_Detail_Mode;
import appliaction.yll.com.myapplication.bean.Shop_pu;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.adapter.ShopRecyleAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.ListeningScrollView;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 店铺详情
 */
public class ShopActivity extends BaseActivity {
    /**
     * Log tag for the request error and click traces below.
     */
    private static final String TAG = "ShopActivity";
    private MyGridView myGridView;
    /**
     * tv_01/tv_02/tv_03 are the main layout's price-sort states, and tv1/tv2/tv3 are their copies
     * inside l2. tv_01 means price sort is not active, tv_02 means price descending is active and
     * tv_03 means price ascending is active. Only one of each trio is visible at a time.
     */
    private TextView tv_01, tv_02, tv_03;
    private TextView tv1, tv2, tv3;
    /**
     * l1 is the in-page sort bar. l2 is its copy, which the scroll listener shows while the scroll
     * offset is past l1's top.
     */
    private LinearLayout l2, l1;
    private ListeningScrollView vScroll;
    private RelativeLayout rel;
    private G_Adapter adapter;
    /**
     * Sent as the "order" parameter. all_r1 sets "0", all_r2 sets "1", any price arrow sets "2"
     * and all_r4 sets "3"; the default "0" matches the first tab highlighted at start.
     */
    private String order = "0";
    /**
     * Backing list of the goods grid; G_Adapter wraps this same instance, so initGird appends to
     * it and every sort change clears it.
     */
    List<Search_Detail_Mode.DataEntity.ItemsEntity> list = new ArrayList<>();
    /**
     * Shop sections returned by initmyDatas; successView and the coupon loop find their sections
     * by each entry's key.
     */
    List<Shop_pu.DataEntity> list_data = new ArrayList<>();
    private TextView tv_more;
    /**
     * Page number sent with each goods request. Sort changes reset it to 1, a release at the
     * bottom raises it by one, and a failed load-more steps it back.
     */
    private int pageNo = 1;
    private Animation operatingAnim;
    /**
     * Sent as the "by" parameter, either "desc" or "asc"; only the price arrows ever choose "asc".
     */
    private String desc = "desc";
    private CheckBox checkBox;
    private ImageView loadingIv, iv_banner, iv_t;
    /**
     * shop_id comes from the launching intent. url is the shop logo address reused as the share
     * image. seller_login_name gates chat, and url_web is handed to LaoActivity; the last three
     * stay null until shop info loads.
     */
    private String shop_id, shopname, url, seller_login_name, url_web;
    /**
     * radioButton* are the main layout's sort tabs; radipbutton* are the copies found inside l2.
     */
    private TextView radioButton, radioButton2, radioButton4, radipbutton, radipbutton2, radipbutton4;
    private LoopViewPager viewPager;
    /**
     * Index of the indicator dot currently drawn disabled (the current page); onPageSelected
     * re-enables it before disabling the new one.
     */
    private int prePointIndex;
    private LinearLayout ll_tabdetail_points;
    private TextView tv_title, tv_message;
    private RecyclerView recyle;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * True only while onStart's response sets the checkbox, so the change listener does not send a
     * follow or unfollow request for the server's own state.
     */
    private boolean syncingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below read and assign fields that the click and network callbacks rely on, so
        // their order matters.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        hold(R.id.shop_conner);
        // Stays up until initmyDatas answers, which switches to the data, empty or error view.
        mVaryViewHelper.showLoadingView();
        // Read before any request is built, because every request sends it.
        shop_id = getIntent().getStringExtra("shop_id");
        // l1 and l2 must exist before init(), which looks up the copied sort controls inside l2
        // and uses l1's top in the scroll listener.
        l1 = (LinearLayout) findViewById(R.id.view_float);
        l2 = (LinearLayout) findViewById(R.id.view_float_copy);
        // init() only registers listeners. The fields they touch (radioButton*, tv_0*, loadingIv,
        // adapter) are assigned later in initViews and in this method, before any click can
        // arrive.
        init();
        initViews();
        initDate();
        // Starts the shop info request and the first goods request (order "0", "desc", page 1);
        // the goods response fills list through the adapter created next.
        initmyDatas();
        initGird();
        // The adapter holds the same list object, so appends and clears done elsewhere show after
        // notifyDataSetChanged.
        adapter = new G_Adapter(list, MyApplicaton.context, R.layout.item_like);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // position indexes list directly, which works because the grid shows list in its
                // own order.
                intent.putExtra("goods_id", list.get(position).getId());
                startActivity(intent);
            }
        });
        EditText editText = (EditText) findViewById(R.id.head_center);
        // TYPE_NULL keeps the soft keyboard away, so the field acts as a button into
        // Factory_SellActivity with id 10 (the same target as the bottom category button).
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("id", 10);
                startActivity(intent);
            }
        });
        // Badge rule: a count of 0 or less hides it, 1 to 9 shows the number, and anything above 9
        // shows "9+". For example, 4 shows "4" and 12 shows "9+".
        if (MyApplicaton.NO > 0) {
            tv_message.setVisibility(View.VISIBLE);
            if (MyApplicaton.NO > 9) {
                tv_message.setText("9+");
            } else {
                tv_message.setText(MyApplicaton.NO+ "");
            }
        } else {
            tv_message.setVisibility(View.GONE);
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts sent through LocalBroadcastManager with this action reach the receiver.
        intentFilter.addAction("com.zj.zjlao");
        //设置广播接收者
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                // Applies the same badge rule to the count sent in the broadcast. Integer.parseInt
                // throws if the "NO" extra is missing or not numeric.
                String NO = intent.getStringExtra("NO");
                int no = Integer.parseInt(NO);
                if (no > 0) {
                    tv_message.setVisibility(View.VISIBLE);
                    if (no > 9) {
                        tv_message.setText("9+");
                    } else {
                        tv_message.setText(no + "");
                    }
                } else {
                    tv_message.setVisibility(View.GONE);
                }
            }

        };
        // Paired with the unregister call in onDestroy, which uses the same receiver instance.
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from updating tv_message once the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
        super.onDestroy();
    }

    /**
     * Empty; onCreate still calls it between initViews and initmyDatas.
     */
    private void initDate() {

    }

    /**
     * Wires the sort controls inside l2. Each handler mirrors its main-layout counterpart in
     * onClick, updating both sets of tabs and arrows so the two bars always match.
     */
    private void init() {
        RadioGroup rg;
        rg = (RadioGroup) l2.findViewById(R.id.all_Rg);
        radipbutton = (TextView) l2.findViewById(R.id.all_r1);
        radipbutton2 = (TextView) l2.findViewById(R.id.all_r2);
        radipbutton4 = (TextView) l2.findViewById(R.id.all_r4);
        // Highlights the first copied tab to match the default order "0".
        radipbutton.setTextColor(Color.parseColor("#F07238"));
        tv1 = (TextView) l2.findViewById(R.id.item_search_tv01);
        tv2 = (TextView) l2.findViewById(R.id.item_search_tv02);
        tv3 = (TextView) l2.findViewById(R.id.item_search_tv03);
        // First press on price sort: sorts by price descending and moves both arrow sets from the
        // neutral state to the descending state.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton2.setEnabled(true);
                radioButton.setEnabled(true);
                radioButton4.setEnabled(true);
                tv_01.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                radioButton.setTextColor(Color.BLACK);
                radioButton2.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                tv_01.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);

                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                radipbutton2.setTextColor(Color.BLACK);
                radipbutton.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.BLACK);
                radipbutton2.setEnabled(true);
                radipbutton.setEnabled(true);
                radipbutton4.setEnabled(true);
                // Shows the spinner, empties the grid and resets to page 1 before requesting, so
                // results of the old sort are not mixed with the new ones.
                loadingIv.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    myGridView.setFocusable(true);
                    pageNo = 1;
                    order = "2";
                    desc = "desc";
                    initGird();
                }
            }
        });
        // Switches an active descending price sort to ascending (desc = "asc") and shows
        // tv_03/tv3.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton2.setEnabled(true);
                radioButton.setEnabled(true);
                radioButton4.setEnabled(true);
                tv_03.setVisibility(View.VISIBLE);
                tv_02.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                radipbutton2.setEnabled(true);
                radipbutton.setEnabled(true);
                radipbutton4.setEnabled(true);
                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadingIv.setVisibility(View.VISIBLE);
                    myGridView.setFocusable(true);
                    order = "2";
                    pageNo = 1;
                    desc = "asc";
                    initGird();
                }
            }
        });
        // Switches ascending back to descending; together with the tv2 handler this toggles
        // direction on each press.
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                radipbutton2.setEnabled(true);
                radipbutton.setEnabled(true);
                radipbutton4.setEnabled(true);
                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadingIv.setVisibility(View.VISIBLE);
                    myGridView.setFocusable(true);
                    order = "2";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
            }
        });
        // Selects order "0". The main-layout twin is disabled and highlighted, and both price
        // arrow sets go back to neutral.
        radipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radipbutton.setEnabled(false);
                radioButton2.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                radioButton.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.parseColor("#F07238"));
                radipbutton4.setTextColor(Color.BLACK);
                radipbutton2.setTextColor(Color.BLACK);
                radioButton.setEnabled(false);
                radioButton2.setEnabled(true);
                radioButton4.setEnabled(true);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);

                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadingIv.setVisibility(View.VISIBLE);
                    myGridView.setFocusable(true);
                    order = "0";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
            }
        });
        // Selects order "1"; it disables radioButton2 but leaves every l2 copy enabled.
        radipbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radipbutton2.setEnabled(true);
                radioButton2.setEnabled(false);
                radioButton.setEnabled(true);
                radioButton4.setEnabled(true);
                radipbutton4.setEnabled(true);
                radioButton4.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                radioButton2.setTextColor(Color.parseColor("#F07238"));
                radipbutton2.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.BLACK);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadingIv.setVisibility(View.VISIBLE);
                    myGridView.setFocusable(true);
                    order = "1";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
            }
        });
        // Selects order "3". The later setEnabled(true) calls leave both fourth tabs enabled after
        // the first two lines disable them.
        radipbutton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radipbutton4.setEnabled(false);
                radioButton4.setEnabled(false);
                radipbutton.setEnabled(true);
                radioButton2.setEnabled(true);
                radioButton.setEnabled(true);
                radioButton2.setEnabled(true);
                radipbutton4.setEnabled(true);
                radioButton4.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.parseColor("#F07238"));
                radioButton2.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.BLACK);
                radipbutton2.setTextColor(Color.BLACK);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);

                if (list.size() >= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    loadingIv.setVisibility(View.VISIBLE);
                    myGridView.setFocusable(true);
                    order = "3";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
            }
        });
    }

    /**
     * 数据列表
     **/
    private void initGird() {
        // Builds a GET with token, shop_id, order, by and page from the current fields. Because
        // the response is appended to list, callers must clear list and set pageNo to 1 for a new
        // sort, and raise pageNo for the next page.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/MyAllGoods/rest", MyApplicaton.context);
        // The token comes from SPUtils with "" as its default, so a missing token is sent as an
        // empty string.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("order", order);
        params.addBodyParameter("by", desc);
        params.addBodyParameter("page", String.valueOf(pageNo));
        // Captured so onError can tell whether pageNo still refers to this request, or whether a
        // sort change has since reset it.
        final int requestedPage = pageNo;
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only the first data entry's items are read. Null items mean nothing more to
                // show, so the else branch hides the spinner and the footer.
                Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                if (search_mode.getData().get(0).getItems() != null) {
                    rel.setVisibility(View.VISIBLE);
                    List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                    // On page 1 after a clear this fills an empty grid; on page 2 and later it
                    // adds after the rows already shown.
                    list.addAll(customerUserList);
                    adapter.notifyDataSetChanged();
                    tv_more.setText("上拉加载更多");
                    tv_more.setVisibility(View.VISIBLE);
                    // Stops the spin started by load-more but leaves loadingIv visible in this
                    // branch.
                    loadingIv.clearAnimation();
                } else {
                    loadingIv.setVisibility(View.GONE);
                    loadingIv.clearAnimation();
                    tv_more.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failed request, hide the spinner and the footer. A failed load-more steps
                // pageNo back so the same page is requested next time.
                if (requestedPage > 1 && pageNo == requestedPage) {
                    pageNo = requestedPage - 1;
                }
                loadingIv.setVisibility(View.GONE);
                loadingIv.clearAnimation();
                tv_more.setVisibility(View.GONE);
            }
        });
    }


    private void initViews() {
        ll_tabdetail_points = (LinearLayout) findViewById(R.id.ll_tabdetail_points);
        vScroll = (ListeningScrollView) findViewById(R.id.scrollView);
        // Makes l2 behave as a sticky copy of l1. With l1's top at 600 px, y = 601 shows l2 and y
        // = 600 hides it.
        vScroll.setOnScrollListener(new ListeningScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldxX, int oldY) {
                l2.setVisibility(y > l1.getTop() ? View.VISIBLE : View.GONE);
            }
        });
        myGridView = (MyGridView) findViewById(R.id.shop_Grd);
        rel = (RelativeLayout) findViewById(R.id.super_linear);
        iv_banner = (ImageView) findViewById(R.id.shop_iv);
        iv_t = (ImageView) findViewById(R.id.shop_iv_t);
        tv_title = (TextView) findViewById(R.id.shop_title);
        viewPager = (LoopViewPager) findViewById(R.id.sup_vp);
        recyle = (RecyclerView) findViewById(R.id.recyle_shop);
        tv_more = (TextView) findViewById(R.id.super_tv_more);
        loadingIv = (ImageView) findViewById(R.id.loadingIv);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        // These views are routed to onClick(View) below, which switches on the view id.
        findViewById(R.id.shop_bottom_home).setOnClickListener(this);
        findViewById(R.id.shop_bottom_category).setOnClickListener(this);
        findViewById(R.id.shop_bottom_lao).setOnClickListener(this);
        findViewById(R.id.shop_bottom_shoppingcar).setOnClickListener(this);
        findViewById(R.id.shop_bottom_mine).setOnClickListener(this);
        findViewById(R.id.shop_left).setOnClickListener(this);
        findViewById(R.id.shop_zixun).setOnClickListener(this);
        tv_message = (TextView) findViewById(R.id.home_message);
        findViewById(R.id.shop_share).setOnClickListener(this);
        findViewById(R.id.head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null member_id is treated as logged out throughout this screen, so the user is
                // sent to LoginActivity instead of MyMessageActivity.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
            }
        });
        // Load-more detection. ACTION_MOVE records the scroll offset, and ACTION_UP compares
        // offset plus view height with the content height. For example, content of 2400 px, a view
        // of 1800 px and scrollY 600 give 2400, so the next page loads. A release without a move
        // reuses the last recorded offset, which starts at 0.
        vScroll.setOnTouchListener(new View.OnTouchListener() {
            int scrollY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //上拉到底部加载更多
                        int height = v.getHeight();
                        final int scrollViewMeasuredHeight = vScroll.getChildAt(0).getMeasuredHeight();
                        if (scrollY + height == scrollViewMeasuredHeight) {
                            tv_more.setVisibility(View.VISIBLE);
                            // pageNo is raised before the request so that it asks for the next
                            // page; a failure steps it back in initGird's onError.
                            pageNo = pageNo + 1;
                            loadingIv.startAnimation(operatingAnim);
                            tv_more.setText("正在加载中...");
                            initGird();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollY = v.getScrollY();// 获得竖直距离
                        break;
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.all_Rg);
        // Main-layout sort tabs and price arrows; their clicks go to onClick(View), matching the
        // l2 handlers in init.
        radioButton = (TextView) findViewById(R.id.all_r1);
        radioButton2 = (TextView) findViewById(R.id.all_r2);
        radioButton4 = (TextView) findViewById(R.id.all_r4);
        radioButton.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        tv_01 = (TextView) findViewById(R.id.item_search_tv01);
        tv_02 = (TextView) findViewById(R.id.item_search_tv02);
        tv_03 = (TextView) findViewById(R.id.item_search_tv03);
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);
        // Matches the default order "0".
        radioButton.setTextColor(Color.parseColor("#F07238"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start. The checkbox is looked up here, and the server is asked only when a
        // member_id is stored.
        checkBox = (CheckBox) findViewById(R.id.shop_collection);
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") != null) {
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/IsShopCollect/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
            params.addBodyParameter("shop_id", shop_id);
            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                    // Set before and cleared after setChecked, so the listener returns early for
                    // both outcomes of this sync.
                    syncingCheck = true;
                    // A status of -400 checks the box; any other status unchecks it.
                    if (login.getStatus() == (-400)) {
                        // The change listener below is set before this response arrives, so it
                        // ignores state changes made here while syncingCheck is set.
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    syncingCheck = false;
                }
            });
        }
        // Replaced on each onStart. User toggles either send the user to login (and uncheck the
        // box) or call collect/cancelShop depending on the new state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (syncingCheck) {
                    return;
                }
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                    // Reverts the toggle, because following requires a stored member_id.
                    checkBox.setChecked(false);
                } else {
                    if (isChecked) {
                        collect();
                    } else {
                        cancelShop();
                    }
                }
            }
        });
    }

    /**
     * 店铺信息
     */
    public void initmyDatas() {
        // Fetches the shop header data once from onCreate. It fills the banner, title and logo,
        // the "active" carousel through successView, and the "coupons" strip.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/myShop/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("shop_id", shop_id);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Shop_pu shop = JSONUtils.parseJSON(result, Shop_pu.class);
                // A status of -207 shows the empty view and the server's message instead of the
                // shop data.
                if (shop.getStatus() == -207) {
                    mVaryViewHelper.showEmptyView();
                    showToast(shop.getMsg());
                } else {
                    List<Shop_pu.DataEntity> data = shop.getData();
                    // Stored before successView runs, because successView scans list_data rather
                    // than the local data list.
                    list_data.addAll(data);
                    // The first entry supplies the seller name, the banner image and the shop
                    // object with the name and logo. Image fields are relative paths appended to
                    // the image host.
                    seller_login_name = data.get(0).getSeller_login_name();
                    mVaryViewHelper.showDataView();
                    successView();
                    x.image().bind(iv_banner, "https://i0.shop.example/" + data.get(0).getImg(), MyApplicaton.options_f);
                    Shop_pu.DataEntity.ShopEntity s1 = data.get(0).getShop();
                    shopname = s1.getShopname();
                    tv_title.setText(shopname);
                    // Kept for the share dialog, which adds a size suffix to it.
                    url = "https://i0.shop.example/" + s1.getImg();
                    x.image().bind(iv_t, "https://i0.shop.example/" + s1.getImg(), MyApplicaton.options_S);
                    // Requires at least two data entries and at least four items in the second,
                    // otherwise the get calls throw inside this callback.
                    url_web = data.get(1).getItems().get(3).getUrl();
                    for (int i = 0; i < list_data.size(); i++) {
                        // For each section keyed "coupons" with items, sets up a horizontal
                        // RecyclerView; a tapped coupon opens Factory_SellActivity with id 9 and
                        // its coupons_id as ticket_id.
                        if ((list_data.get(i)).getKey().equals("coupons") && list_data.get(i).getItems() != null) {
                            final List<Shop_pu.DataEntity.ItemsEntitys> item = shop.getData().get(i).getItems();
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            recyle.setLayoutManager(linearLayoutManager);
                            ShopRecyleAdapter adapter = new ShopRecyleAdapter(item, MyApplicaton.context);
                            recyle.setAdapter(adapter);
                            adapter.setOnItemClickLitener(new ShopRecyleAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                                    intent.putExtra("id", 9);
                                    intent.putExtra("ticket_id", item.get(position).getCoupons_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "===onError: " + ex);
                // Any request failure replaces the loading view with the error view.
                mVaryViewHelper.showErrorView();
            }
        });
    }

    /**
     * For each "active" section with items, sets up the looping banner and one indicator dot per
     * item.
     */
    private void successView() {
        for (int i = 0; i < list_data.size(); i++) {
            if (list_data.get(i).getKey().equals("active") && list_data.get(i).getItems() != null) {
                final List<Shop_pu.DataEntity.ItemsEntitys> items = list_data.get(i).getItems();
                viewPager.setAdapter(new Pageadapter<Shop_pu.DataEntity.ItemsEntitys>(items, MyApplicaton.context) {
                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        i1.setScaleType(ImageView.ScaleType.FIT_XY);
                        // position % items.size() maps any page position onto the item list. With
                        // 3 items, position 7 shows item 1. A null img leaves the image unbound.
                        if (items.get(position % items.size()).getImg() != null) {
                            x.image().bind(i1, "https://i0.shop.example/" + items.get(position % items.size()).getImg(), MyApplicaton.options_f);
                        }
                        container.addView(view);
                        return view;
                    }
                });
                viewPager.setCurrentItem(0);
                //指示器
                ll_tabdetail_points.removeAllViews();
                for (int x = 0; x < items.size(); x++) {
                    ImageView imageView = new ImageView(MyApplicaton.context);
                    imageView.setBackgroundResource(R.drawable.se_dot_shop);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params);
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);
                }
                // Marks the first dot as current; an empty banner list has no dot.
                if (!items.isEmpty()) {
                    // The current page's dot is the disabled one; this matches prePointIndex,
                    // which starts at 0.
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Maps the page to a dot with the same modulo. With 4 items, position 9
                        // selects dot 1; the previous dot is re-enabled and prePointIndex is
                        // updated to 1.
                        int i = position % items.size();
                        ll_tabdetail_points.getChildAt(prePointIndex).setEnabled(true);
                        ll_tabdetail_points.getChildAt(i).setEnabled(false);
                        prePointIndex = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    /**
     * grid适配器
     **/
    class G_Adapter extends Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity> {

        /**
         * Passes the shared list through to Baseadapter, which builds rows from layout_id.
         */
        public G_Adapter(List<Search_Detail_Mode.DataEntity.ItemsEntity> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
            // Fills one grid cell: the short name, the resized picture, the price formatted by
            // CommonUtils.getPricef after "￥", and the monthly sales count.
            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getShort_name());
            ImageView i1 = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
            ImageUtils.remeasureViewWithHeight(i1, 2, 10, 10);
            // Loads through the app's own Glide helper with 680 by 680 as its size arguments.
            Glide.Image(MyApplicaton.context, i1, "https://i0.shop.example/" + itemsEntity.getImg(),680,680);
            holder.setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(itemsEntity.getPrice()));
            holder.setText(R.id.iv_adapter_grid_text02, "月销量" + itemsEntity.getSales_sum());
        }
    }
    /**
     * 点击事件
     **/
    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first; this switch then handles this screen's ids.
        super.onClick(v);
        // Shared by the category, lao and mine cases, which add shop_id and ids 10, 11 and 13
        // respectively.
        final Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
        switch (v.getId()) {
            case R.id.shop_left:
                finish();
                break;
            // Main-layout twin of tv1's handler: price descending with order "2". Unlike tv1's
            // handler, it leaves the enabled state of the l2 tabs unchanged.
            case R.id.item_search_tv01:
                radioButton2.setEnabled(true);
                radioButton.setEnabled(true);
                radioButton4.setEnabled(true);
                tv_01.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                radioButton.setTextColor(Color.BLACK);
                radioButton2.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                tv_01.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);

                tv1.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                radipbutton2.setTextColor(Color.BLACK);
                radipbutton.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.BLACK);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "2";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
                break;
            // Main-layout twin of tv2's handler: switches price sort to ascending.
            case R.id.item_search_tv02:
                tv_03.setVisibility(View.VISIBLE);
                tv_02.setVisibility(View.GONE);
                tv3.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "2";
                    pageNo = 1;
                    desc = "asc";
                    initGird();
                }
                break;
            // Main-layout twin of tv3's handler: switches price sort back to descending.
            case R.id.item_search_tv03:
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "2";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
                break;
            case R.id.shop_share:
                // The share title is the shop name, the link is the shop's QR page built from
                // shop_id, and the image is the stored logo url plus a size suffix; shopname and
                // url are null until shop info loads.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(shopname);
                oks.setTitleUrl("https://www.shop.example/QRcode/shop_" + shop_id + ".html");  //点击文本分享跳转到这
                oks.setText("我在示例商城发现了一个很棒的店铺，快来看看吧@示例商城  https://www.shop.example/QRcode/shop_" + shop_id + ".html");
                Log.d(TAG, "onClick: " + url + "?100x200m4");
                oks.setImageUrl(url + "?100x200m4");
                oks.setUrl("https://www.shop.example/QRcode/shop_" + shop_id + ".html");
                oks.show(this);
                break;
            case R.id.shop_zixun:
                // Chat needs a stored member_id. seller_login_name is set only after initmyDatas
                // succeeds, so a click before that does nothing. Chatting with oneself shows a
                // toast; otherwise the seller name goes into MyApplicaton.FromName and
                // ChatActivity opens.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    if (seller_login_name != null) {
                        if (seller_login_name.equals(MyApplicaton.UserName)) {
                            showToast(getString(R.string.chat));
                        } else {
                            Log.d(TAG, "=========onClick: " + seller_login_name);
                            MyApplicaton.FromName = seller_login_name;
                            Intent intent5 = new Intent(ShopActivity.this, ChatActivity.class);
                            startActivity(intent5);
                        }
                    }
                }
                break;
            // Main-layout twin of the radipbutton handler: order "0".
            case R.id.all_r1:
                radioButton2.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                radioButton.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.parseColor("#F07238"));
                radipbutton4.setTextColor(Color.BLACK);
                radipbutton2.setTextColor(Color.BLACK);
                radioButton.setEnabled(false);
                radioButton2.setEnabled(true);
                radioButton4.setEnabled(true);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "0";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
                break;
            // Main-layout twin of the radipbutton2 handler: order "1".
            case R.id.all_r2:
                radioButton2.setEnabled(false);
                radioButton.setEnabled(true);
                radioButton4.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.BLACK);
                radioButton2.setTextColor(Color.parseColor("#F07238"));
                radipbutton2.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.BLACK);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "1";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
                break;
            // Main-layout twin of the radipbutton4 handler: order "3"; here radioButton4 stays
            // disabled.
            case R.id.all_r4:
                radioButton4.setEnabled(false);
                radioButton.setEnabled(true);
                radioButton2.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton4.setTextColor(Color.parseColor("#F07238"));
                radioButton2.setTextColor(Color.BLACK);
                radipbutton4.setTextColor(Color.parseColor("#F07238"));
                radipbutton.setTextColor(Color.BLACK);
                radipbutton2.setTextColor(Color.BLACK);
                tv3.setVisibility(View.GONE);
                tv2.setVisibility(View.GONE);
                tv1.setVisibility(View.VISIBLE);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    loadingIv.setVisibility(View.VISIBLE);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    order = "3";
                    pageNo = 1;
                    desc = "desc";
                    initGird();
                }
                break;
            case R.id.shop_bottom_home:
                // Opens Search_DetailActivity for this shop rather than reusing the shared
                // Factory_SellActivity intent.
                Intent intent2 = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                intent2.putExtra("shop_id", shop_id);
                startActivity(intent2);
                break;
            case R.id.shop_bottom_category:
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("id", 10);
                startActivity(intent);
                break;
            case R.id.shop_bottom_lao:
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("id", 11);
                startActivity(intent);
                break;
            case R.id.shop_bottom_shoppingcar:
                Intent intent1 = new Intent(MyApplicaton.context, LaoActivity.class);
                // Passes url_web under the key "shop_id"; it is null if the shop info has not
                // loaded yet.
                intent1.putExtra("shop_id", url_web);
                startActivity(intent1);
                break;
            case R.id.shop_bottom_mine:
                intent.putExtra("shop_id", shop_id);
                intent.putExtra("id", 13);
                startActivity(intent);
                break;
        }
    }
    /**
     * 取消关注
     **/
    private void cancelShop() {
        // Uses the same endpoint as collect, but sends _method "delete" and wraps shop_id as a
        // JSON array string. For example, shop_id 57 is sent as ["57"].
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCollect/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        params.addBodyParameter("shop_id", "[\"" + shop_id + "\"]");
        params.addBodyParameter("_method", "delete");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                // Only a status of 200 shows a message; any other status and request failures pass
                // silently.
                if (login.getStatus() == 200) {
                    showToast(login.getMsg());
                }
            }
        });
    }
    /**
     * 关注店铺
     **/
    private void collect() {
        // Sends a plain shop_id with no _method override.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCollect/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(MyApplicaton.context, "member_id"));
        params.addBodyParameter("shop_id", shop_id);
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login = JSONUtils.parseJSON(result, Login_Mode.class);
                // A status of 200 shows the server message. A status of -403 also unchecks the box
                // and shows the message; with syncingCheck false and a member_id stored, that
                // uncheck runs the change listener, which then calls cancelShop.
                if (login.getStatus() == 200) {
                    showToast(login.getMsg());
                } else if (login.getStatus() == -403) {
                    checkBox.setChecked(false);
                    showToast(login.getMsg());
                }
            }
        });
    }


}
