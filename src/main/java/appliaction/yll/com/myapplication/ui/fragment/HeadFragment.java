/*
 * Builds and runs a scrolling shop home screen. It loads a list of keyed sections, either from a
 * remote endpoint or from a cached copy of the last response, and keeps them in list_top. A chain
 * of init methods each scans that list for its own key and binds a banner, grid, horizontal list
 * or ticker, hiding the block when the section's items are null. A second endpoint feeds a paged
 * recommendation list that grows on pull-up; pull-down clears everything and reloads both.
 * Scrolling fades the title bar in and shows a back-to-top button. View creation also starts a
 * version check that can download an APK on a worker thread and then open the installer.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Like;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.bean.Version;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_BFKH_RecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_DPGS_RecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_Page_Third_Adapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_girdAdapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.MyPageAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.java.BaiduResponse;
import appliaction.yll.com.myapplication.ui.java.HomeBannerImgView;
import appliaction.yll.com.myapplication.ui.java.Jump_Switch;
import appliaction.yll.com.myapplication.ui.view.AutoTextView;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ConfigCache;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every method here that finds views reads the view field, so they all need getview to have
 * inflated it first.
 */
public class HeadFragment extends BaseFragment {


    private static final String TAG = "HeadFragment";
    private View view;
    private ViewPager myPager_Six;
    private ViewPager myPager_five;
    private ViewPager myPager_Seven;
    /**
     * Index of the dot shown as selected under the top banner. It starts at 0 to match the first
     * dot, which initPager creates disabled.
     */
    private int prePointIndex;
    private PullToRefreshScrollView head_scroll;
    private LinearLayout linear;
    private ViewPager myPager_second;
    private ViewPager myPager_third;
    private ViewPager myPager_forth;
    private MyGridView head_grid;
    private MyGridView head_hhjx;
    private MyGridView head_czg;
    private MyGridView head_jjlg;
    private MyGridView head_zxhd;
    private RelativeLayout title;
    private EditText head_ed;
    /**
     * Parsed home sections, each with a key and an optional item list. They are appended by
     * initdata or initHome and emptied on pull-down before a reload.
     */
    private List<Head_Mode.Data> list_top = new ArrayList<>();
    private AutoTextView head_tv_story;
    /**
     * Product banner fed by initBgz; it is typed on the same item model as the other sections.
     */
    private HomeBannerImgView<Head_Mode.Data.Items> head_bgz;
    private RecyclerView gr_Like;
    private RecyclerView head_bfkh;
    private TextView text2;
    private ImageView iv;
    /**
     * Each of these position fields holds the last selected page of one ad pager, from the second
     * pager to the seventh. onPageSelected uses it to re-enable that page's dot before it records
     * the new page. All start at 0, matching the first dot that addDotIndicators marks as
     * selected.
     */
    private int secPostin;
    private int forPostion;
    private int sixPostion;
    private int fivePositon;
    private int thrPositon;
    private int sevPostion;
    private RecyclerView head_dpgs;
    private MyGridView head_zxhd_02;
    private MyGridView head_qxg;
    private MyGridView head_hhjx_02;
    private TextView iv_look;
    private ImageView iv_bfkh;
    /**
     * Next recommendation page to request. onPullUpToRefresh raises it, initX3's error path lowers
     * it again, and pull-down resets it to 1.
     */
    private int pageNo=1;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Backing list for the recommendation grid. initX3 appends each page to it, pull-down clears
     * it, and the item click handler indexes it by position.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems=new ArrayList<>();
    private LoopViewPager myPager;
    /**
     * Items of the nav section, kept in a field because the nav grid's click listener reads it at
     * click time, after initGird has set it.
     */
    private List<Head_Mode.Data.Items> item;
    private MyGridView head_cate;
    private LinearLayout item_sec_container;
    private LinearLayout item_thr_container;
    private LinearLayout item_for_container;
    private LinearLayout item_five_container;
    private LinearLayout item_six_container;
    private LinearLayout head_liner_bgkh;
    private LinearLayout head_liner_dpgs;
    private RelativeLayout item_six;
    private RelativeLayout item_sev_rel;
    private LinearLayout item_sev_container;
    private RelativeLayout item_for_rel;
    private RelativeLayout item_five_rel;
    private LinearLayout head_liner_S_banner;
    private LinearLayout head_liner_qxg;
    private LinearLayout head_liner_jjlg;
    private LinearLayout head_liner_hhjx;
    private LinearLayout head_liner_zxhd;
    private LinearLayout head_liner_czg;
    private MyGridView head_jjlg_02;

    @Override
    public View getview() {
        // Inflated with the application context. The resulting root is what every later
        // findViewById call in this class searches, including the one in onResume.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_head, null);
        // The download dialog is built here with a horizontal, determinate bar, so dowaAPK can
        // later push percentages from 0 to 100 into it.
        m_progressDlg = new ProgressDialog(getActivity());
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        // Bare file name that dowaAPK (where the download is written) and update (which file the
        // installer opens) both join to the same folder, so the two always refer to one file.
        m_appNameStr = "zjlao.apk";
        // The update check is started each time the view is built, before any section data loads.
        // Its reply arrives asynchronously and may open a dialog over the screen.
        version();
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // All lookups below search the root inflated in getview.
        head_scroll = (PullToRefreshScrollView) view.findViewById(R.id.head_scroll);
        title = (RelativeLayout) view.findViewById(R.id.head_title);
        head_ed = (EditText) view.findViewById(R.id.head_center);
        myPager = (LoopViewPager) view.findViewById(R.id.myPager);
        myPager_second = (ViewPager) view.findViewById(R.id.myPager_second);
        myPager_third = (ViewPager) view.findViewById(R.id.myPager_third);
        myPager_forth = (ViewPager) view.findViewById(R.id.myPager_forth);
        myPager_Six = (ViewPager) view.findViewById(R.id.myPager_Six);
        myPager_Seven = (ViewPager) view.findViewById(R.id.myPager_Seven);
        myPager_five = (ViewPager) view.findViewById(R.id.myPager_five);
        head_grid = (MyGridView) view.findViewById(R.id.head_grid);
        head_qxg = (MyGridView) view.findViewById(R.id.head_qxg);
        head_hhjx = (MyGridView) view.findViewById(R.id.head_hhjx);
        head_czg = (MyGridView) view.findViewById(R.id.head_czg);
        head_hhjx_02 = (MyGridView) view.findViewById(R.id.head_hhjx_02);
        head_jjlg_02 = (MyGridView) view.findViewById(R.id.head_jjlg_02);
        head_zxhd = (MyGridView) view.findViewById(R.id.head_zxhd);
        head_zxhd_02 = (MyGridView) view.findViewById(R.id.head_zxhd_02);
        head_jjlg = (MyGridView) view.findViewById(R.id.head_jjlg);
        linear = (LinearLayout) view.findViewById(R.id.item_vp_container);
        iv = (ImageView) view.findViewById(R.id.home_iv);
        head_bgz = (HomeBannerImgView) view.findViewById(R.id.head_bgz);
        // The product banner's height is set from these two numbers before any data is loaded into
        // it.
        head_bgz.remeasureViewHeight(750,653,head_bgz);
        gr_Like = (RecyclerView) view.findViewById(R.id.head_like);
        head_bfkh = (RecyclerView) view.findViewById(R.id.head_bfkh);
        head_dpgs = (RecyclerView) view.findViewById(R.id.head_dpgs);
        head_tv_story = (AutoTextView) view.findViewById(R.id.switcher02);
        text2 = (TextView) view.findViewById(R.id.text2);
        iv_look = (TextView) view.findViewById(R.id.head_left);
        head_cate = (MyGridView) view.findViewById(R.id.head_cate);
        head_liner_bgkh = (LinearLayout) view.findViewById(R.id.head_liner_bgkh);
        head_liner_dpgs = (LinearLayout) view.findViewById(R.id.head_liner_dpgs);
        head_liner_S_banner = (LinearLayout) view.findViewById(R.id.head_liner_S_banner);
        head_liner_qxg = (LinearLayout) view.findViewById(R.id.head_liner_qxg);
        head_liner_jjlg = (LinearLayout) view.findViewById(R.id.head_liner_jjlg);
        head_liner_hhjx = (LinearLayout) view.findViewById(R.id.head_liner_hhjx);
        head_liner_zxhd = (LinearLayout) view.findViewById(R.id.head_liner_zxhd);
        head_liner_czg = (LinearLayout) view.findViewById(R.id.head_liner_czg);


        item_sec_container = (LinearLayout) view.findViewById(R.id.item_sec_container);
        item_thr_container = (LinearLayout) view.findViewById(R.id.item_thr_container);
        item_for_container = (LinearLayout) view.findViewById(R.id.item_for_container);
        item_five_container = (LinearLayout) view.findViewById(R.id.item_five_container);
        item_six_container = (LinearLayout) view.findViewById(R.id.item_six_container);
        item_sev_container = (LinearLayout) view.findViewById(R.id.item_sev_container);

        item_six = (RelativeLayout) view.findViewById(R.id.item_six_rel);
        item_sev_rel = (RelativeLayout) view.findViewById(R.id.item_sev_rel);
        item_for_rel = (RelativeLayout) view.findViewById(R.id.item_for_rel);
        item_five_rel = (RelativeLayout) view.findViewById(R.id.item_five_rel);

        iv_bfkh = (ImageView) view.findViewById(R.id.head_iv_bfkh);
        // Back-to-top button. The smooth scroll of the inner ScrollView is posted through
        // CommonUtils.runOnUIThread. The button only becomes visible once initTitle's scroll
        // listener sees an offset of 2000 or more.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView refreshableView = head_scroll.getRefreshableView();
                        refreshableView.smoothScrollTo(0, 0);
                    }
                });

            }
        });
        // initTitle attaches the scroll and header listeners and initFlush the refresh listener.
        // Both need head_scroll and the header views found above.
        initTitle();
        initFlush();
        Log.d(TAG, "initdata: 2222222222222");
    }

    @Override
    public void initdata() {
        super.initdata();
        Log.d(TAG, "initdata: 11111111111111111");
        // A cached copy of the last home response skips the network: sections are parsed from it
        // and bound at once, and new section data is fetched only on pull-down. Without a cache,
        // initHome fetches the data, caches it and binds it.
        if (ConfigCache.getUrlCache("head_cache")!=null){
            Gson gson = new Gson();
            String urlCache = ConfigCache.getUrlCache("head_cache");
            // Parsed with Gson into the same model initHome uses, so both paths fill list_top the
            // same way.
            Head_Mode head_mode = gson.fromJson(urlCache, Head_Mode.class);
            List<Head_Mode.Data> data = head_mode.getData();
            list_top.addAll(data);
            // Each init call below scans list_top for its own key on its own. The order only
            // decides which views are bound first.
            initPager();
            initGird();
            initGg();
            initBgz();
            initBFKH();
            initCate();
            initSecondPager();
            initQxg();
            initThirdPager();
            initHhjx();
            initForthPager();
            initJjlg();
            initFivePager();
            initZxhd();
            initSixPager();
            initCzg();
            initSevenPager();
            initDpgs();
            // The recommendation list is not part of the cached response, so both branches request
            // it from its own endpoint through initLike.
            initLike();
        }else {
            // initHome binds the sections itself from its callback; initLike runs alongside it.
            initHome();
            initLike();
        }

    }

    /**
     * Feeds the scrolling ticker from the story section. Each item contributes its title, or its
     * short_name when the title is null, and the resulting array is handed to the AutoTextView.
     */
    private void initGg() {
        for (int i = 0; i < list_top.size(); i++) {
            // Both conditions are tested together, so a story section without items is skipped and
            // the ticker is left unchanged.
            if (list_top.get(i).getKey().equals("story") && list_top.get(i).getItems()!=null){
                final ArrayList<String> str = new ArrayList<>();
                ArrayList<String> str1 = new ArrayList<>();
                final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                for (int j = 0; j < item.size(); j++) {
                    if (item.get(j).getTitle()!=null){
                        str.add(item.get(j).getTitle());
                    }else {
                        str.add(item.get(j).getShort_name());
                    }
                    str1.add(item.get(j).getUrl());
                }
                int length = str.size();
                String[] mutiString = new String[length];
                for (int j = 0; j < mutiString.length; j++) {
                    mutiString[j] = str.get(j);
                    head_tv_story.setTextArray(mutiString);
                }

                // The ticker keeps no index, so a tap is mapped back to an item by comparing the
                // currently shown text with each item's label, chosen the same way as above. Only
                // items whose actionkey is wap_page open the story page, with the item's value
                // passed as the url extra. If two such items share a label, each match starts its
                // own activity.
                head_tv_story.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int j = 0; j < item.size(); j++) {
                            if (item.get(j).getActionkey()!=null && item.get(j).getActionkey().equals("wap_page")){
                                if ((item.get(j).getTitle()!=null ? item.get(j).getTitle() : item.get(j).getShort_name()).equals(((TextView) head_tv_story.getCurrentView()).getText().toString())) {
                                    Intent intent = new Intent(MyApplicaton.context, LaoStoryActivity.class);
                                    intent.putExtra("url",item.get(j).getValue());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        }





    }

    /**
     * Sets up the two-column recommendation list and requests its first page. The request goes out
     * first, but its callback is delivered later. That callback appends to likeItems and notifies
     * likeRecyclerViewAdapter, which is created a few lines below.
     */
    private void initLike() {

            initX3();

        if (likeItems.size()>=0){

              LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplicaton.context) {
                };
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems,MyApplicaton.context);
                // RecyclerViews with 2 is the layout manager installed on the list.
                // setScrollEnabled(false) is applied to it so scrolling is left to the outer
                // pull-to-refresh ScrollView.
                RecyclerViews recyclerViews =  new RecyclerViews(MyApplicaton.context,2);
                recyclerViews.setScrollEnabled(false);
                gr_Like.setLayoutManager(recyclerViews);
                // 添加分隔线
                gr_Like.addItemDecoration(new RecyclerViewItemDecoration(2,"#f3f3f3",Integer.valueOf(getString(R.string.ten)), 10,10));
                // The same string resource passed as the decoration's third argument is parsed
                // with Integer.valueOf. A value that is not a plain integer would throw
                // NumberFormatException here.
                Log.d(TAG, "initLike: "+Integer.valueOf(getString(R.string.ten)));
                gr_Like.setAdapter(likeRecyclerViewAdapter);
                // item点击

                likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener()
                {
                    @Override
                    public void onItemClick(View view, int position)
                    {
                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        // position indexes likeItems directly, so the adapter must present the
                        // items in that list's order. The item's id travels as the goods_id extra.
                        intent.putExtra("goods_id",likeItems.get(position).getId());
                        startActivity(intent);

                    }
                });
            }

    }


    /**
     * Requests page pageNo of the recommendation feed for a fixed channel id, together with the
     * stored token. Results are only ever appended, never replaced, so a request for page 1 has to
     * follow a clear of likeItems.
     */
    private void initX3() {
        RequestParams x_params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest",MyApplicaton.context);
        x_params.addBodyParameter("page",String.valueOf(pageNo));
        x_params.addBodyParameter("channel_id","97");
        x_params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(x_params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result,Head_Like.class);
                if(head_like.getData()!=null) {
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }else {
                    // A response without data is treated as the end of the feed: only pull-down
                    // stays enabled until onPullDownToRefresh sets the mode back to BOTH.
                    head_scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Stops the spinner for whichever pull started this request; it runs on both
                // branches.
                head_scroll.onRefreshComplete();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                showToast(getString(R.string.check_phone_internt));
                // Undoes the increment made by onPullUpToRefresh, so the same page is asked for
                // next time. A failed page 3 leaves pageNo at 2, and the next pull-up requests 3
                // again. Page 1 is never lowered.
                if (pageNo > 1) {
                    pageNo--;
                }
                head_scroll.onRefreshComplete();
            }
        });

    }

    /**
     * Binds the shopStory section to a horizontal RecyclerView whose item clicks go to Jump_Switch
     * with the section's items and the tapped position. Null items hide the whole block. If no
     * section has this key, the block is left as laid out.
     */
    private void initDpgs() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("shopStory")) {
                if (list_top.get(i).getItems() != null) {
                    if (list_top.get(i).getItems() != null) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplicaton.context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        head_dpgs.setLayoutManager(layoutManager);

                        final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                        Head_DPGS_RecyclerViewAdapter head_bfkh_recyclerViewAdapter = new Head_DPGS_RecyclerViewAdapter(item, getActivity());
                        head_dpgs.setAdapter(head_bfkh_recyclerViewAdapter);
                        head_bfkh_recyclerViewAdapter.setOnItemClickLitener(new Head_DPGS_RecyclerViewAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Jump_Switch.Jump(getActivity(), item, position);
                            }
                        });
                    }
                } else {
                    head_liner_dpgs.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Fetches the full home layout and stores the raw response under head_cache before parsing, so
     * the next start can take initdata's cached branch. It then appends the sections to list_top
     * and binds every section the same way initdata does. It does not touch the recommendation
     * list; callers request that separately.
     */
    private void initHome() {
        RequestParams x_params1 = Netutil.x_params("https://api.shop.example/V2/NewIndex/rest",MyApplicaton.context);
        x_params1.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(x_params1, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Cached before Gson parsing, so the cache holds the response text even if parsing
                // or binding later fails.
                ConfigCache.setUrlCache(result,"head_cache");
                Gson gson = new Gson();
                Head_Mode head_mode = gson.fromJson(result, Head_Mode.class);
                List<Head_Mode.Data> data = head_mode.getData();
                list_top.addAll(data);
                initPager();
                initGird();
                initGg();
                initBgz();
                initBFKH();
                initCate();
                initSecondPager();
                initQxg();
                initThirdPager();
                initHhjx();
                initForthPager();
                initJjlg();
                initFivePager();
                initZxhd();
                initSixPager();
                initCzg();
                initSevenPager();
                initDpgs();
                // The pull-down spinner stops only after every section has been rebound.
                head_scroll.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure list_top stays as it was. After a pull-down that emptied it, the
                // views keep their old adapters until a later refresh succeeds.
                super.onError(ex, isOnCallback);
                head_scroll.onRefreshComplete();
                showToast(getString(R.string.check_phone_internt));
                Log.d(TAG, "onError: "+ex);

            }
        });
    }

    /**
     * Binds the singleads06 ad pager. Dots are added only when there are at least two pages. The
     * loop stops at the first section with this key, so a repeated key is ignored. Null items hide
     * both the pager and its wrapper layout.
     */
    private void initSevenPager() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads06")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> thirdEntities= list_top.get(i).getItems();
                    if (thirdEntities.size()>1){
                        addDotIndicators(item_sev_container,thirdEntities);
                    }
                    myPager_Seven.setAdapter(new Head_Page_Third_Adapter(thirdEntities,MyApplicaton.context));
                    myPager_Seven.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }
                        @Override
                        public void onPageSelected(int position) {
                            // Swaps the dot states: the new page's dot is disabled, which the dot
                            // drawable shows as selected, and the previous one is enabled again.
                            // For a move from page 0 to page 2, child 2 is disabled, child 0 is
                            // enabled and sevPostion becomes 2.
                            item_sev_container.getChildAt(position).setEnabled(false);
                            item_sev_container.getChildAt(sevPostion).setEnabled(true);
                            sevPostion = position;
                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else {
                    myPager_Seven.setVisibility(View.GONE);
                    item_sev_rel.setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    /**
     * Binds the valuePurchase grid. Each cell shows the price divided by 100 after a ￥ sign, so a
     * price of 1999 appears as ￥19.99, plus the short name and the item image. There is no break,
     * so every section with this key rebinds the same grid.
     */
    private void initCzg() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("valuePurchase")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> l = list_top.get(i).getItems();
                    head_czg.setAdapter(new Baseadapter<Head_Mode.Data.Items>(l,MyApplicaton.context,R.layout.adapter_grid_hot_home) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            // Float.valueOf requires the price to be a numeric string; anything
                            // else throws NumberFormatException while the cell is drawn.
                            holder.setText(R.id.iv_adapter_grid_price,"￥"+Float.valueOf(itemsEntity.getPrice())/100);
                            holder.setText(R.id.iv_adapter_grid_text,itemsEntity.getShort_name());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeight(imageView,3,1,2);
                            Glide.Image(getActivity(),imageView,"https://i0.shop.example/"+itemsEntity.getImg(),400,400);

                        }
                    });
                    head_czg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(),l,position);
                        }
                    });
                }else {
                    head_liner_czg.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Same pattern as initSevenPager for singleads05, with sixPostion tracking the selected dot.
     * Null items hide the pager and its item_six_rel wrapper.
     */
    private void initSixPager() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads05")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> thirdEntities= list_top.get(i).getItems();
                    if (thirdEntities.size()>1){
                        addDotIndicators(item_six_container,thirdEntities);
                    }
                    myPager_Six.setAdapter(new Head_Page_Third_Adapter(thirdEntities,MyApplicaton.context));
                    myPager_Six.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            item_six_container.getChildAt(position).setEnabled(false);
                            item_six_container.getChildAt(sixPostion).setEnabled(true);
                            sixPostion = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else {
                    myPager_Six.setVisibility(View.GONE);
                    item_six.setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    /**
     * Splits the bestShop items. The first item is moved into list1 and shown alone in head_zxhd,
     * and the remaining items stay in items and fill head_zxhd_02. ListIterator.remove changes the
     * list held inside list_top, so the section keeps only the remainder afterwards. At least one
     * item is required, or next() throws NoSuchElementException.
     */
    private void initZxhd() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("bestShop")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();

                    final ArrayList<Head_Mode.Data.Items> list1 = new ArrayList<Head_Mode.Data.Items>();
                    ListIterator<Head_Mode.Data.Items> it = items.listIterator();
                    

                    for (int x = 0; x < 1; x++) {
                        list1.add(it.next());
                        it.remove();
                    }
                    head_zxhd.setAdapter(new Baseadapter<Head_Mode.Data.Items>(list1,MyApplicaton.context, R.layout.item_person_hot) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView, 1, 0, 1, 250, 750);
                            Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + itemsEntity.getImg(), 900, 400);

                        }
                    });
                    head_zxhd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Each grid's click handler indexes the same list its adapter shows,
                            // so positions line up: list1 for the single top cell, items for the
                            // lower grid.
                            Jump_Switch.Jump(getActivity(),list1,position);
                        }
                    });
                    head_zxhd_02.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context, R.layout.item_peerson_hot01) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView,2,1,1,322,372);
                            Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + itemsEntity.getImg(), 600, 600);
                        }
                    });
                    head_zxhd_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(),items,position);
                        }
                    });
                }else {
                    head_liner_zxhd.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Binds the singleads04 pager like the other ad pagers, but it keeps scanning after a match.
     * Null items hide the pager, its dot row and its wrapper.
     */
    private void initFivePager() {

        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads04")) {

                if (list_top.get(i).getItems() != null) {
                    final List<Head_Mode.Data.Items> thirdEntities = list_top.get(i).getItems();
                    if (thirdEntities.size() > 1) {
                        addDotIndicators(item_five_container, thirdEntities);
                    }
                    myPager_five.setAdapter(new Head_Page_Third_Adapter(thirdEntities, MyApplicaton.context));
                    myPager_five.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            item_five_container.getChildAt(position).setEnabled(false);
                            item_five_container.getChildAt(fivePositon).setEnabled(true);
                            fivePositon = position;

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                } else {
                    myPager_five.setVisibility(View.GONE);
                    item_five_container.setVisibility(View.GONE);
                    item_five_rel.setVisibility(View.GONE);

                }
            }
        }
    }


    /**
     * Splits the bestCargo02 items. The first three move into list1 for head_jjlg, and the rest
     * stay in items for head_jjlg_02. At least three items are needed, because next() throws
     * NoSuchElementException once the iterator is exhausted. With exactly three, the lower grid
     * gets an empty list.
     */
    private void initJjlg() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("bestCargo02")) {
                if (list_top.get(i).getItems() != null) {
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    final ArrayList<Head_Mode.Data.Items> list1 = new ArrayList<Head_Mode.Data.Items>();
                    ListIterator<Head_Mode.Data.Items> it = items.listIterator();
                    // Each pass takes the front item. After remove() the cursor sits before the
                    // next remaining element, so for A, B, C, D, E the top list becomes A, B, C
                    // and items is left as D, E.
                    for (int x = 0; x < 3; x++) {
                        list1.add(it.next());
                        it.remove();
                    }
                    head_jjlg.setAdapter(new Baseadapter<Head_Mode.Data.Items>(list1, MyApplicaton.context, R.layout.item_person_hot) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView, 3, 1, 1, 274, 248);

                            ImageUtils.setImageOptions(imageView, itemsEntity.getImg(), 375, 375);
                        }
                    });
                    head_jjlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(), list1, position);
                        }
                    });
                    head_jjlg_02.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_peerson_hot01) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView,2,1,1,1,2);
                            Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + itemsEntity.getImg(), 600, 300);

                        }
                    });
                    head_jjlg_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(), items, position);
                        }
                    });
                }else{
                    head_liner_jjlg.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Binds the singleads03 pager and its dots. Null items hide the dot row and the wrapper, while
     * the pager view keeps its own visibility. There is no break, so every matching section
     * rebinds it.
     */
    private void initForthPager() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads03")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> thirdEntities= list_top.get(i).getItems();
                    if (thirdEntities.size()>1){
                        addDotIndicators(item_for_container,thirdEntities);
                    }
                    myPager_forth.setAdapter(new Head_Page_Third_Adapter(thirdEntities,MyApplicaton.context));
                    myPager_forth.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            item_for_container.getChildAt(position).setEnabled(false);
                            item_for_container.getChildAt(forPostion).setEnabled(true);
                            forPostion = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else {
                    item_for_container.setVisibility(View.GONE);
                    item_for_rel.setVisibility(View.GONE);

                }

            }
        }

    }


    /**
     * Same three-and-rest split as initJjlg, applied to bestCargo01. head_hhjx gets the first
     * three items and head_hhjx_02 the remainder, with the same need for at least three items.
     */
    private void initHhjx() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("bestCargo01")) {
                if (list_top.get(i).getItems() != null) {
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    final ArrayList<Head_Mode.Data.Items> list1 = new ArrayList<Head_Mode.Data.Items>();
                    ListIterator<Head_Mode.Data.Items> it = items.listIterator();
                    for (int x = 0; x < 3; x++) {
                        list1.add(it.next());
                        it.remove();
                    }
                    head_hhjx.setAdapter(new Baseadapter<Head_Mode.Data.Items>(list1, MyApplicaton.context, R.layout.item_person_hot) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView, 3, 1, 1, 274, 274);

                            ImageUtils.setImageOptions(imageView, itemsEntity.getImg(), 374, 374);
                        }
                    });
                    head_hhjx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(), list1, position);
                        }
                    });
                    head_hhjx_02.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_peerson_hot01) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                            ImageView imageView = holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeights(imageView,2,1,1,1,2);
                            Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + itemsEntity.getImg(), 600, 380);

                        }
                    });
                    head_hhjx_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(), items, position);
                        }
                    });
                }else {
                    head_liner_hhjx.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds the singleads02 pager and its dots, stopping at the first matching key. There is no
     * branch for null items, so in that case its views stay as laid out.
     */
    private void initThirdPager() {

        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads02")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    if (items.size()>1){
                        addDotIndicators(item_thr_container,items);
                    }
                    myPager_third.setAdapter(new Head_Page_Third_Adapter(items,MyApplicaton.context));
                    myPager_third.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            item_thr_container.getChildAt(position).setEnabled(false);
                            item_thr_container.getChildAt(thrPositon).setEnabled(true);
                            thrPositon = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }

                break;
            }
        }

    }

    /**
     * Binds the prerelease section to an image grid whose taps are routed through Jump_Switch with
     * the same list and position. Null items hide the section's block.
     */
    private void initQxg() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("prerelease")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    Log.d(TAG, "initQxg: "+items.size());
                    head_qxg.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_head_cate) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            ImageView head_iv = (ImageView) holder.getView(R.id.head_cate_iv);
                            ImageUtils.remeasureViewWithHeights(head_iv,4,1,1,274,186);
                            Glide.Image(getActivity(),head_iv,"https://i0.shop.example/"+itemsEntity.getImg(),360,360);
                        }
                    });
                    head_qxg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(),items,position);
                        }
                    });
                }else {
                    head_liner_qxg.setVisibility(View.GONE);

                }
            }
        }

    }

    /**
     * Binds singleads01 to the second pager, with secPostin tracking the selected dot. Null items
     * hide head_liner_S_banner.
     */
    private void initSecondPager() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("singleads01")){
                if (list_top.get(i).getItems()!=null){
                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    if (item.size()>1){
                        addDotIndicators(item_sec_container,item);
                    }
                    myPager_second.setAdapter(new Head_Page_Third_Adapter(item,MyApplicaton.context));
                    myPager_second.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            item_sec_container.getChildAt(position).setEnabled(false);
                            item_sec_container.getChildAt(secPostin).setEnabled(true);
                            secPostin = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }else {
                    head_liner_S_banner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds the categary section to an image grid with Jump_Switch click routing. Null items hide
     * only the grid view itself.
     */
    private void initCate() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("categary")) {
                if (list_top.get(i).getItems() != null) {
                    final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    head_cate.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_head_cate) {
                        @Override
                        public void convert(ViewHolder holder, Head_Mode.Data.Items itemsEntity) {
                            ImageView head_iv = (ImageView) holder.getView(R.id.head_cate_iv);
                            ImageUtils.remeasureViewWithHeights(head_iv, 3, 1, 1, 298, 245);
                            Glide.Image(getActivity(), head_iv, "https://i0.shop.example/" + itemsEntity.getImg(), 500, 600);
                        }
                    });
                    head_cate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Jump_Switch.Jump(getActivity(), items, position);
                        }
                    });
                }else{
                    head_cate.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Binds the colorful section to a horizontal RecyclerView with Jump_Switch click routing. Null
     * items hide the enclosing block.
     */
    private void initBFKH() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("colorful")) {
                if (list_top.get(i).getItems() != null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplicaton.context);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    head_bfkh.setLayoutManager(layoutManager);

                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    Head_BFKH_RecyclerViewAdapter head_bfkh_recyclerViewAdapter = new Head_BFKH_RecyclerViewAdapter(item, getActivity());
                    head_bfkh.setAdapter(head_bfkh_recyclerViewAdapter);
                    head_bfkh_recyclerViewAdapter.setOnItemClickLitener(new Head_BFKH_RecyclerViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Jump_Switch.Jump(getActivity(), item, position);
                        }
                    });
                } else {
                    head_liner_bgkh.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hands the goodsProduct items to the custom banner view, which does its own rendering. Null
     * items hide the banner.
     */
    private void initBgz() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("goodsProduct")) {

                if (list_top.get(i).getItems() != null) {
                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    head_bgz.loadDate(item);
                } else {
                    head_bgz.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds the nav grid from the nav section's items.
     */
    private void initGird() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("nav")) {
                if (list_top.get(i).getItems() != null) {
                    item = list_top.get(i).getItems();
                    Head_girdAdapter girdAdapter = new Head_girdAdapter(item, MyApplicaton.context,R.layout.item_grids);
                    head_grid.setAdapter(girdAdapter);
                }
                // The click listener is attached even when the items are null. It reads the item
                // field when tapped, not a copy taken here.
                head_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Jump_Switch.Jump(getActivity(), item,position);
                    }
                });
            }
        }

    }

    /**
     * Builds the top looping banner from the focus section. One dot per item is created in linear,
     * which is emptied first so a refresh does not append a second set, and the first dot is
     * marked selected. MyPageAdapter is then installed, and page changes move the selected state
     * using prePointIndex.
     */
    private void initPager() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("focus") && list_top.get(i).getItems()!=null) {
                final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                linear.removeAllViews();
                for (int z = 0; z < item.size(); z++) {
                    ImageView point = new ImageView(MyApplicaton.context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    // These dots use a 10 px margin and their own drawable, unlike the 16 px dots
                    // that addDotIndicators gives the smaller ad pagers.
                    params.rightMargin = 10;
                    point.setLayoutParams(params);
                    point.setBackgroundResource(R.drawable.se_dot_head);

                    if (z == 0) {
                        // 选中
                        point.setEnabled(false);
                    } else {
                        // 未选中
                        point.setEnabled(true);
                    }

                    linear.addView(point);
                }
                MyPageAdapter adapter = new MyPageAdapter(item, getActivity());
                myPager.setAdapter(adapter);
                myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Same swap as the ad pagers: moving from page 1 to page 3 disables child
                        // 3, enables child 1 and stores 3 in prePointIndex.
                        linear.getChildAt(position).setEnabled(false);
                        linear.getChildAt(prePointIndex).setEnabled(true);
                        prePointIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                });
            }
        }
    }


    /**
     * Runs on every resume, so the pull labels and the message view are reapplied each time the
     * fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        PullLable_Utils.setPullToRefreshLable(head_scroll);
        // Looked up from the stored root each time rather than kept in a field.
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(),tv_message);

    }

    /**
     * Pull-down reloads the home sections and restarts the recommendation feed at page 1. Pull-up
     * only fetches the next recommendation page.
     */
    private void initFlush() {
        head_scroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // list_top must be empty before initHome, because its callback appends with
                // addAll. Otherwise every key would appear twice and the init loops would bind
                // both the old and the new copies.
                list_top.clear();
                // The looping banner's timer task is stopped before the reload, ahead of initPager
                // installing a new adapter on it.
                myPager.stopImageTimerTask();
                initHome();
                // Clearing likeItems and notifying at once keeps the list from drawing rows of the
                // emptied list while the new page is fetched. pageNo is reset before initX3 reads
                // it.
                likeItems.clear();
                if (likeRecyclerViewAdapter != null) {
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                pageNo = 1 ;
                initX3();
                // Re-enables pull-up, which initX3 switches off when a page comes back without
                // data.
                head_scroll.setMode(PullToRefreshBase.Mode.BOTH);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request; initX3's error path lowers it again if this page
                // fails.
                pageNo++ ;
                initX3();

            }
        });

    }
    /**
     * Sends the same home request as initHome, but has MyCallBack deliver the response as a
     * BaiduResponse and only logs its getTest value. Nothing is bound or cached.
     */
    private void initCeSHi() {
        RequestParams x_params1 = Netutil.x_params("https://api.shop.example/V2/NewIndex/rest",MyApplicaton.context);
        x_params1.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(x_params1, new MyCallBack<BaiduResponse>() {
            @Override
            public void onSuccess(BaiduResponse result) {
                super.onSuccess(result);
               Log.d(TAG, "onSuccess: "+result.getTest());

            }
        });
    }


    /**
     * Sets up the overlay title bar. It starts almost transparent with a half-opaque search box
     * and is hidden while the pull header reports a negative value. Its opacity then follows the
     * scroll offset. The method also wires the search box, the message button and the category
     * shortcut.
     */
    private void initTitle() {


        // Drawable alpha runs from 0 (transparent) to 255 (opaque).
        title.getBackground().setAlpha(5);
        head_ed.getBackground().setAlpha(120);
        head_scroll.setScrollChanger(new PullToRefreshBase.onMyScrollHeader() {
            @Override
            public void onHeader(int i) {
                if (i<0){
                    title.setVisibility(View.GONE);
                }else{
                    title.setVisibility(View.VISIBLE);
                }
            }
        });
        head_scroll.setMyScrollChangeListener(new PullToRefreshScrollView.onMyScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // headHeight is the scroll distance over which the bar fades in: the banner's
                // measured height minus the title's. It is a float, so the division below is
                // fractional.
                float headHeight = myPager.getMeasuredHeight() - title.getMeasuredHeight();
                // 将headHeight分为255分,判断移动的距离相当于255的进度
                int alpha = (int) ((t / headHeight) * 255);
                // Example: a 600 px banner and a 100 px title give headHeight 500. At t = 250
                // alpha is 0.5 * 255, truncated to 127. At t = 600 the raw 306 is clamped to 255,
                // which also makes the search box fully opaque. A negative t clamps to 0 and
                // returns the box to 120.
                if (alpha >= 255) {
                    alpha = 255;
                    head_ed.getBackground().setAlpha(255);
                }
                if (alpha <= 0) {
                    alpha = 0;
                    head_ed.getBackground().setAlpha(120);
                }
                title.getBackground().setAlpha(alpha);
                // The back-to-top button appears only once the content has scrolled 2000 px or
                // more, and hides again below that.
                if (t<2000){
                    iv.setVisibility(View.GONE);
                }else{
                    iv.setVisibility(View.VISIBLE);
                }
            }
        });
        head_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // 点击消息
        view.findViewById(R.id.head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing member_id preference counts as logged out, which sends the tap to the
                // login screen instead of the message list.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null){
                    // 没有登录
                    startActivity(new Intent(MyApplicaton.context,LoginActivity.class));
                }else{
                    // 登录后
                    startActivity(new Intent(MyApplicaton.context,MyMessageActivity.class));
                }

            }
        });

        view.findViewById(R.id.head_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches tabs by checking the category radio button in the host. The cast
                // requires the host activity to be MainActivity.
                RadioButton radioButton = (RadioButton) ((MainActivity)getActivity()).findViewById(R.id.rb_bottom_category);
                radioButton.setChecked(true);

            }
        });
    }
    /**
     * Created in getview and shared by dowaAPK, down and downFailed.
     */
    private  ProgressDialog m_progressDlg;

    /**
     * Package-private; set once in getview and read when the downloaded file's path is built.
     */
    String m_appNameStr;
    /**
     * Created when the fragment object is constructed, so it is bound to that thread's looper.
     * down and downFailed post to it, so the dialog and the activity are handled there and not on
     * the download thread.
     */
    private  Handler m_mainHandler = new Handler();
    // 升级
    public void version() {
        // 比较版本是需要提示
        RequestParams x_params = Netutil.x_params("https://api.shop.example/V2/InitVersion/rest",MyApplicaton.context);
        // Only the stored token is sent. The reply's type field picks the behaviour: 1 gives an
        // optional upgrade, 2 a mandatory one, and any other value shows nothing.
        x_params.addBodyParameter("token",SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(x_params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                final Version version = JSONUtils.parseJSON(result, Version.class);
                // Versions are compared only for string equality, so any difference from the
                // installed version string, higher or lower, opens the prompt.
                if (version.getData().getType().equals("1")){
                    // 判断当前版本和新版本 的区别
                    if(!MyApplicaton.loadversion.equals(version.getData().getVersion_code())){
                        if (version.getData().getUpgrade_point().contains("n")){
                            version.getData().getUpgrade_point().replace("n","/n");
                        }
                        // The negative button, labelled as the confirm action, starts the
                        // download; the positive one only closes the dialog. Every letter n in
                        // upgrade_point is shown as two line breaks, so AnB appears as A, a blank
                        // line, then B.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle("新版本提示")
                                .setMessage(version.getData().getUpgrade_point().replace("n","\n\n"))
                                // 添加按钮
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dowaAPK(version.getData().getApk_url());
                                        dialogInterface.dismiss();
                                    }
                                }).setPositiveButton("取消", null).show();
                    }
                }else if (version.getData().getType().equals("2")){
                    if(!MyApplicaton.loadversion.equals(version.getData().getVersion_code())){
                        // Mandatory path: setCancelable(false) stops back presses and outside taps
                        // from closing the dialog, and declining finishes the host activity.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("新版本提示")
                                .setMessage("版本变化较大，您必须升级应用才能使用")
                                // 添加按钮
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dowaAPK(version.getData().getApk_url());
                                        dialogInterface.dismiss();
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();

                                    }
                                }).setCancelable(false).show();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Beyond MyCallBack's default handling nothing happens, and the home screen loads
                // as usual.
                super.onError(ex, isOnCallback);

            }
        });
    }
    /**
     * Shows the non-cancelable progress dialog, then downloads the APK on a new thread into a
     * fixed folder under external storage, named m_appNameStr, updating the percentage as bytes
     * arrive. On success down() schedules the preference clearing and the install. On a malformed
     * URL or any I/O error, downFailed() only closes the dialog.
     */
    private void dowaAPK(final String url_01) {
        Log.d(TAG, "dowaAPK: "+url_01);
        m_progressDlg.setTitle("正在下载");
        m_progressDlg.setMessage("请稍候...");
        m_progressDlg.setCancelable(false);
        m_progressDlg.show();
        new Thread(){
            @Override
            public void run() {
                try {
                    URL url = new URL(url_01);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // getContentLength returns -1 when the server sends no length; the length > 0
                    // check below then leaves the bar at zero and avoids dividing by it.
                    int length = conn.getContentLength();
                    Log.d(TAG, "run: "+length);
                    InputStream is = conn.getInputStream();

                    FileOutputStream fileOutputStream = null;
                    try {
                    if(is != null) {
                        // The folder is not created here, so it must already exist. Otherwise
                        // FileOutputStream throws FileNotFoundException, an IOException, and
                        // downFailed runs.
                        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/zjlao/config/", m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        // Copies in 1 KB chunks. read reports how many bytes it filled, which can
                        // be fewer than 1024, and only that many are written and counted.
                        while((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if(length > 0) {
                                // 100L makes the product a long; with int arithmetic count * 100
                                // would overflow past 21,474,836 bytes. Example: 512,000 of
                                // 2,048,000 bytes gives 25.
                                m_progressDlg.setProgress((int) (count * 100L / length));

                            }
                        }
                    }
                    fileOutputStream.flush();
                    } finally {
                    // This cleanup runs whether or not copying succeeded; an exception thrown
                    // during the copy still reaches the catch blocks below after it.
                    if(fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if(is != null) {
                        is.close();
                    }
                    conn.disconnect();
                    }

                    // Reached only when the copy and the cleanup finished without throwing.
                    down();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                }
            }

        }.start();
    }
    /**
     * Called from the download thread, so the dismissal is posted to m_mainHandler. It only closes
     * the dialog and leaves the preferences and the activity untouched.
     */
    private void downFailed() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.dismiss();
            }
        });
    }
    /**
     * Runs on the handler's thread after a successful download. It closes the dialog, calls
     * SPUtils.clear and empties the config preferences, then opens the installer and finishes the
     * host activity. commit writes synchronously, so the values are gone before the installer is
     * launched.
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            public void run() {

                m_progressDlg.cancel();
                SPUtils.clear(MyApplicaton.context);
                SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.commit();
                update();
                getActivity().finish();
            }
        });
    }
    /**
     * Opens the downloaded file through a file Uri built from the same folder and name dowaAPK
     * wrote, with the Android package MIME type so the installer handles it.
     */
    void update() {
        // 安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/zjlao/config/", m_appNameStr)), "application/vnd.android.package-archive");
        // 在新的任务栈中打开
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Rebuilds one dot per item in the given row. Existing children are removed first, so a
     * refresh replaces the dots instead of appending to them, and the first dot is created
     * disabled to mark page 0 as selected. The pagers' onPageSelected handlers rely on each
     * child's index matching its page index.
     */
    void addDotIndicators(LinearLayout liner,List<Head_Mode.Data.Items> item){
        liner.removeAllViews();
        for (int z = 0; z < item.size(); z++) {
            ImageView point = new ImageView(MyApplicaton.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.rightMargin = 16;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.se_dot_new);
            if (z == 0) {
                // 选中
                point.setEnabled(false);
            } else {
                // 未选中
                point.setEnabled(true);
            }
            liner.addView(point);
        }
    }

}
