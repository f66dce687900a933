/*
 * Builds the scrolling home screen from a list of keyed sections, list_top, which is filled either
 * from the cached JSON under head_cache or from the home-page request. Each section's init method
 * scans list_top for its key, binds an adapter to its view and adds a click listener that starts
 * another screen with ids taken from the clicked item. A second, paged request appends
 * recommendation items to likeItems; pull-up advances the static page counter and pull-down clears
 * everything and reloads from page 1. Scrolling fades the title bar in, and a badge mirrors an
 * unread count taken from the application and from a local broadcast. A version check can download
 * an installer file on a worker thread and then hand it to the system installer.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import appliaction.yll.com.myapplication.ui.activity.ContainerActivity;
import appliaction.yll.com.myapplication.ui.activity.Coupon_TicketActivity;
import appliaction.yll.com.myapplication.ui.activity.FacActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LaoStoryActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.HeadRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_Page_Third_Adapter;
import appliaction.yll.com.myapplication.ui.adapter.Head_girdAdapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeAdapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.MyPageAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.AutoTextView;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ConfigCache;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.Horder;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.NetworkUtils;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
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

import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * mVaryViewHelper, hold, showToast and the base onClick are not declared here and are used as
 * members inherited from BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";
    private LikeAdapter adapter;
    private LoopViewPager viewPager;
    private EditText head_ed;
    private MyGridView gridView;
    private Head_girdAdapter girdAdapter;
    private AutoTextView head_tv_story;
    private RecyclerView recyclerView;
    private HeadRecyclerViewAdapter adapter1;
    private MyGridView gr_mail;
    private ViewPager vp_Banner;
    private MyGridView gr_Shop;
    private MyGridView gr_Hot;
    /**
     * Holds the keyed sections shared by every section init method. It is only ever appended to
     * with addAll, so a reload has to clear it first, as the pull-down handler does. Otherwise old
     * and new sections would both be scanned.
     */
    private List<Head_Mode.Data> list_top = new ArrayList<>();
    /**
     * Created when the fragment object is constructed. down and downFailed post to it so that
     * dialog and activity calls leave the download thread.
     */
    private Handler m_mainHandler = new Handler();
    private ImageView guess_like;
    private RecyclerView gr_Like;
    private TextView text2;
    /**
     * Backing list of likeRecyclerViewAdapter. initX3 appends each fetched page to it, and
     * pull-down clears it.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems = new ArrayList<>();
    private LinearLayout linear;
    /**
     * Index of the carousel dot that is currently marked (disabled). onPageSelected re-enables it
     * and then stores the new position.
     */
    private int prePointIndex;
    private int count;
    /**
     * Static, so one counter is shared by every instance of this fragment and survives its
     * recreation. pull-down resets it to 1, pull-up increments it before the request, and a failed
     * request decrements it again.
     */
    private static int page = 1;
    private ViewPager vp_Banner_Thurd;
    private MyGridView gr_cheap;
    private MyGridView gr_Select;
    private ImageView iv;
    private RelativeLayout title;
    private TextView iv_look;
    private PullToRefreshScrollView scrollView;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    private TextView textView;
    private TextView tv_message;
    private Runnable mrun;
    private List<String> str;

    private View view1;
    private RelativeLayout layout;
    private RelativeLayout relcheap;
    private View view02;

    /**
     * File name used both by dowaAPK to write the download and by update to point the installer at
     * it, so the two always refer to the same file.
     */
    String m_appNameStr;

    private NotificationManager mNotificationManager;
    private Notification notification;

    /**
     * Horizontal, determinate dialog built in getview. dowaAPK fills it with percent values from 0
     * to 100.
     */
    private ProgressDialog m_progressDlg;
    /**
     * Set the first time initPager runs and never reset, so later reloads keep the carousel and
     * dots built the first time.
     */
    private boolean first = false;
    /**
     * Same one-shot guard for initStory: the story ticker keeps the titles it got first, even
     * after a pull-down.
     */
    private boolean second = false;
    /**
     * Recreated in every onResume and released in onPause, so a receiver is registered only while
     * the fragment is resumed.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    public View getview() {
        // The layout is inflated with the application context rather than the activity.
        View view = View.inflate(MyApplicaton.context, R.layout.fragment_home, null);
        tv_message = (TextView) view.findViewById(R.id.home_message);
        hold(view, R.id.sup_swip);
        // The dialog needs the activity because it is shown as a window. It is created before
        // version can trigger a download.
        m_progressDlg=new ProgressDialog(getActivity());
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        // The loading view stays until initdata finds a cache or a home request finishes. Both the
        // success and error paths switch to the data view.
        mVaryViewHelper.showLoadingView();
        m_appNameStr="zjlao.apk";
        // Binds all view fields. initview and initdata use these fields, so this has to run before
        // them.
        initView(view);
        // Starts the version request in parallel with the content loading.
        version();
        return view;
    }

    //记录再次进入时的消息个数
    @Override
    public void onResume() {
        super.onResume();
        // Badge rule, for example NO=3 shows "3", NO=12 shows "9+", and NO=0 or less hides the
        // badge.
        if(MyApplicaton.NO>0){
            tv_message.setVisibility(View.VISIBLE);
            if(MyApplicaton.NO>9){
                tv_message.setText("9+");
            }else{
                tv_message.setText(""+MyApplicaton.NO);
            }

        }else{
            tv_message.setVisibility(View.GONE);
        }
        // A fresh receiver is built on each resume, so the one removed in onPause is never reused.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zj.zjlao");

        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                String NO = intent.getStringExtra("NO");
                Log.d(TAG, "==========onReceive: "+NO);
                // The NO extra must hold a decimal integer string. Integer.parseInt throws on null
                // or on non-numeric text. The badge then follows the same 0 / 1-9 / 9+ rule as in
                // onResume.
                int no = Integer.parseInt(NO);
                if(no>0){
                    tv_message.setVisibility(View.VISIBLE);
                    if(no>9){
                        tv_message.setText("9+");
                    }else{
                        tv_message.setText(""+no);
                    }

                }else{
                    tv_message.setVisibility(View.GONE);
                }

            }
        };
        // Local broadcasts with the action com.zj.zjlao reach this receiver only while it stays
        // registered, which is until onPause.
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check and the reset to null mean a second onPause without a resume in between
        // does not unregister twice.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
    }

    @Override
    public void initview() {
        super.initview();
        // Configures the pull-to-refresh labels. initTtile then wires the title fade, search field
        // and scroll-to-top.
        PullLable_Utils.setPullToRefreshLable(scrollView);
        initTtile();
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                list_top.clear();
                initHome();
                likeItems.clear();
                // The adapter is created in initLike. The check covers a pull-down that happens
                // before that.
                if (likeRecyclerViewAdapter != null) {
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Pull-down restarts the recommendations at page 1 after emptying likeItems, so
                // the list does not repeat items.
                page = 1;
                initX3();
                textView.setVisibility(View.GONE);
                // Re-enables pull-up. initX3 narrows the mode to pull-from-start once a page comes
                // back without data.
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                title.setVisibility(View.GONE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上啦加载更多
                page++;
                initX3();
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();
        NetworkUtils.getNetworkState(getActivity());
        // With a cached head_cache string, the sections are drawn from it and no home request is
        // sent here; fresh data arrives only on a pull-down. Without a cache, initHome fetches the
        // data instead.
        if (ConfigCache.getUrlCache("head_cache")!=null){
            mVaryViewHelper.showDataView();
            Gson gson = new Gson();
            String urlCache = ConfigCache.getUrlCache("head_cache");
            Head_Mode head_mode = gson.fromJson(urlCache, Head_Mode.class);
            List<Head_Mode.Data> data = head_mode.getData();
            // The section calls below run in the same order as in initHome's success path.
            // initLike additionally starts the first recommendation request.
            list_top.addAll(data);
            initPager();
            initGird();
            initStory();
            initAllBuy();
            initCheap();
            initMail();
            initBanner();
            initShop();
            initHot();
            initSelect();
            initBanner_Second();
            initLike();
        }else {
            initHome();
            initLike();
        }
    }

    /**
     * Fills the discount grid from the lao section and reveals its header and divider only when
     * that section has items.
     */
    private void initCheap() {
        //超惠惠购
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("lao")&&list_top.get(i).getItems()!=null) {
                relcheap.setVisibility(View.VISIBLE);
                view02.setVisibility(View.VISIBLE);
                final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                gr_cheap.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_cheap) {

                    @Override
                    public void convert(ViewHolder holder, Head_Mode.Data.Items items) {
                        // Prices arrive as strings in hundredths and are divided with integer
                        // division. For example "2590" becomes 25, and "99" becomes 0. Non-numeric
                        // strings make parseInt throw.
                        holder.setText(R.id.item_cheap_price,String.valueOf(Integer.parseInt(items.getDiscount_price())/100));
                        holder.setText(R.id.item_cheap_title,items.getTitle());
                        // Takes the first ten characters of each time string. A string shorter
                        // than ten characters throws StringIndexOutOfBoundsException.
                        holder.setText(R.id.item_cheap_start,items.getStart_time().substring(0,10));
                        holder.setText(R.id.item_cheap_end,items.getEnd_time().substring(0,10));
                        holder.setText(R.id.item_cheap_full,"满"+String.valueOf(Integer.parseInt(items.getFull_price())/100));
                        Horder.Color(holder);
                    }
                });
                gr_cheap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context,Factory_SellActivity.class);
                        // The fixed id 9 and the ticket id of the clicked item go to
                        // Factory_SellActivity. The item is looked up by adapter position in the
                        // same list.
                        intent.putExtra("id",9);
                        intent.putExtra("ticket_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Binds the second banner pager to the items of a singleads section. Unlike initBanner it does
     * not stop at the first match, so with several such sections the last one wins.
     */
    private void initBanner_Second() {
        for (int i = 0; i < list_top.size(); i++) {
            //首页第二次广告栏
            if (list_top.get(i).getKey().equals("singleads")&&list_top.get(i).getItems()!=null) {
                List<Head_Mode.Data.Items> thirdEntities = list_top.get(i).getItems();
                // With a single singleads section, this pager and vp_Banner show the same items
                // through separate adapter instances.
                vp_Banner_Thurd.setAdapter(new Head_Page_Third_Adapter(thirdEntities, MyApplicaton.context));
            }
        }
    }

    private void initSelect() {
        //精品选购
        for (int b = 0; b < list_top.size(); b++) {
            if (list_top.get(b).getKey().equals("goodbrand")&&list_top.get(b).getItems()!=null) {
                // Brand grid: each cell shows only the image, loaded at 300 by 280 in RGB_565 with
                // nopic as the placeholder and the failure image.
                final List<Head_Mode.Data.Items> items = list_top.get(b).getItems();
                gr_Select.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_brand) {
                    @Override
                    public void convert(ViewHolder helper, Head_Mode.Data.Items itemsEntity) {
                        helper.setImageByUrl(R.id.iv_adapter_grid_pic,"https://img.shop.example/" + itemsEntity.getImg(), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(300, 280)
                                .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true).setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());
                    }
                });
                gr_Select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        // Passes the item's shop_id under shop_id. initShop passes the item's own
                        // id under the same key instead.
                        intent.putExtra("shop_id",items.get(position).getShop_id());
                        Log.d(TAG, "========onItemClick: "+items.get(position).getShop_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Starts page loading, then builds the recommendation list, which has scrolling disabled
     * inside the outer scroll view. The success callback of initX3 calls likeRecyclerViewAdapter,
     * so that field has to be set before any response is handled.
     */
    private void initLike() {
        initX3();
        if (likeItems.size()>=0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context) {
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems,MyApplicaton.context);
            RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context,2);
            recyclerViews.setScrollEnabled(false);
            gr_Like.setLayoutManager(recyclerViews);
            // The spacing comes from the string resource ten parsed with Integer.valueOf. The
            // resource must hold only digits or the call throws NumberFormatException.
            gr_Like.addItemDecoration(new RecyclerViewItemDecoration(2,"#f3f3f3",Integer.valueOf(getString(R.string.ten)),10,10));
            Log.d(TAG, "initLike: "+Integer.valueOf(getString(R.string.ten)));
            gr_Like.setAdapter(likeRecyclerViewAdapter);
            likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MyApplicaton.context,GoodDetailActivity.class);
                    // Reads likeItems by position, so the list and the adapter must describe the
                    // same items at click time.
                    intent.putExtra("goods_id",likeItems.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }

    private void initHot() {
        //热门推荐
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("hotclassify")&&list_top.get(i).getItems()!=null) {
                // Hot grid: each cell shows the description and a 300 by 300 image.
                final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                gr_Hot.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_hot) {
                    @Override
                    public void convert(ViewHolder helper, Head_Mode.Data.Items itemsEntity) {
                        helper.setText(R.id.iv_adapter_grid_text, itemsEntity.getDescription());
                        helper.setImageByUrl(R.id.iv_adapter_grid_pic,"https://img.shop.example/" + itemsEntity.getImg(), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(300, 300)
                                .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true).setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());
                    }
                });
                gr_Hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context,Search_DetailActivity.class);
                        // The clicked item's description goes to Search_DetailActivity under the
                        // key haha.
                        intent.putExtra("haha", items.get(position).getDescription());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initShop() {
        for (int i = 0; i < list_top.size(); i++) {
            // The goodshop header and its divider are made visible only when that section exists
            // with items.
            if (list_top.get(i).getKey().equals("goodshop")&&list_top.get(i).getItems()!=null) {
                layout.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                final List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                gr_Shop.setAdapter(new Baseadapter<Head_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_goods_shop) {
                    @Override
                    public void convert(ViewHolder helper, Head_Mode.Data.Items items) {
                        // The short name and the image are each set only when non-null. A cell
                        // whose item lacks one keeps whatever that child view already showed.
                        if (items.getShort_name() != null) {
                            helper.setText(R.id.iv_adapter_grid_text, items.getShort_name().toString());
                        }
                        if (items.getImg() != null) {
                            helper.setImageByUrl(R.id.iv_adapter_grid_pic,"https://img.shop.example/" + items.getImg(), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(550, 560)
                                    .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true).setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());
                        }
                    }
                });
                gr_Shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        intent.putExtra("shop_id",items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Binds the first banner pager. The loop breaks at the first singleads section, even when its
     * items are null, so a later section with the same key is never considered here.
     */
    private void initBanner() {
        for (int i = 0; i < list_top.size(); i++) {
            //首页广告页
            if (list_top.get(i).getKey().equals("singleads")) {
                if (list_top.get(i).getItems()!=null) {
                    List<Head_Mode.Data.Items> items = list_top.get(i).getItems();
                    vp_Banner.setAdapter(new Head_Page_Third_Adapter(items, MyApplicaton.context));
                }
                break;
            }
        }
    }

    private void initMail() {
        for (int i = 0; i < list_top.size(); i++) {
            //包邮
            if (list_top.get(i).getKey().equals("post")&&list_top.get(i).getItems()!=null) {
                // Free-shipping grid: price, a tagged name and an image loaded through the
                // project's Glide helper at 400 by 400.
                final List<Head_Mode.Data.Items> l = list_top.get(i).getItems();
                gr_mail.setAdapter(new Baseadapter<Head_Mode.Data.Items>(l,MyApplicaton.context,R.layout.adapter_grid_hot_home) {
                    @Override
                    public void convert(ViewHolder helper, Head_Mode.Data.Items itemsEntity) {
                        helper.setText(R.id.iv_adapter_grid_price,"￥" +itemsEntity.getMarket_price());
                        SpannableString sp = new SpannableString("[包邮] "+itemsEntity.getShort_name());
                        // The span covers indices 0 to 4, which are the four characters of the
                        // bracketed tag, and not the space or the name after it.
                        sp.setSpan(new ForegroundColorSpan(Color.rgb(0x1a,0xae,0x76)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        helper.setText(R.id.iv_adapter_grid_text,sp);
                        ImageView imageView = (ImageView) helper.getView(R.id.iv_adapter_grid_pic);
                        // The image view is remeasured before loading so every cell gets the same
                        // height ratio.
                        ImageUtils.remeasureViewWithHeight(imageView,4,1,2);
                        Glide.Image(getActivity(),imageView,"https://img.shop.example/" + itemsEntity.getImg(),400,400);
                    }
                });
                gr_mail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        intent.putExtra("goods_id",l.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Binds a horizontal RecyclerView to the allbuy section's items. A click opens the goods
     * detail for the item id at that position.
     */
    private void initAllBuy() {
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("allbuy")&&list_top.get(i).getItems()!=null) {
                if (list_top.get(i).getItems()!=null) {
                    //海淘
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    adapter1 = new HeadRecyclerViewAdapter(item, MyApplicaton.context);
                    recyclerView.setAdapter(adapter1);
                    adapter1.setOnItemClickLitener(new HeadRecyclerViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                            intent.putExtra("goods_id", item.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    private void initStory() {
        // The flag makes the ticker setup run only once per fragment instance, because second is
        // never set back to false.
        if(!second) {
            second=true;
            for (int i = 0; i < list_top.size(); i++) {
                if (list_top.get(i).getKey().equals("story")&&list_top.get(i).getItems()!=null) {
                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    ArrayList<String> str = new ArrayList<>();
                    ArrayList<String> str1 = new ArrayList<>();
                    // Collects the titles in item order. The ticker receives them as a String
                    // array of the same length.
                    for (int j = 0; j < item.size(); j++) {
                        str.add(item.get(j).getTitle());
                        str1.add(item.get(j).getUrl());
                    }
                    String[] mutiString = new String[str.size()];
                    for (int j = 0; j < mutiString.length; j++) {
                        mutiString[j] = str.get(j);
                        head_tv_story.setTextArray(mutiString);
                    }
                    head_tv_story.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On click, the text currently shown in text2 is compared with every
                            // item title. Each match starts LaoStoryActivity with that item's url,
                            // so duplicate titles start one activity per match, and no match
                            // starts nothing.
                            for (int j = 0; j < item.size(); j++) {
                                if (item.get(j).getTitle().toString().equals(text2.getText().toString())) {
                                    Intent intent = new Intent(MyApplicaton.context, LaoStoryActivity.class);
                                    intent.putExtra("url", item.get(j).getUrl());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the navigation grid from the nav section. Clicks are routed purely by cell position,
     * not by item data.
     */
    private void initGird() {
        //导航模块
        for (int i = 0; i < list_top.size(); i++) {
            if (list_top.get(i).getKey().equals("nav")&&list_top.get(i).getItems()!=null) {
                final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                girdAdapter = new Head_girdAdapter(item, MyApplicaton.context, R.layout.item_grids);
                gridView.setAdapter(girdAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        Intent intent1 = new Intent(MyApplicaton.context, ContainerActivity.class);
                        Intent intent2 = new Intent(MyApplicaton.context, FacActivity.class);
                        // Positions 0 to 2 go to ContainerActivity with ids 0 to 2, and 5 to 7 go
                        // to FacActivity with ids 4 to 6. Positions 3, 8 and 9 go to
                        // Factory_SellActivity with fixed ids, and 4 opens the coupon screen. Any
                        // other position does nothing, so the order of the nav items must match
                        // this table.
                        switch (position) {
                            case 0:
                                intent1.putExtra("id", 0);
                                startActivity(intent1);
                                break;
                            case 1:
                                intent1.putExtra("id", 1);
                                startActivity(intent1);
                                break;
                            case 2:
                                intent1.putExtra("id", 2);
                                startActivity(intent1);
                                break;
                            case 3:
                                intent.putExtra("id", 28);
                                startActivity(intent);
                                break;
                            case 4:
                                //优惠券
                                startActivity(new Intent(MyApplicaton.context, Coupon_TicketActivity.class));
                                break;
                            case 5:
                                intent2.putExtra("id", 4);
                                startActivity(intent2);
                                break;
                            case 6:
                                intent2.putExtra("id", 5);
                                startActivity(intent2);
                                break;
                            case 7:
                                intent2.putExtra("id", 6);
                                startActivity(intent2);
                                break;
                            case 8:
                                intent.putExtra("id", 29);
                                startActivity(intent);
                                break;
                            case 9:
                                intent.putExtra("id", 25);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the carousel and one indicator dot per focus item. The first-run guard means later
     * calls return at once.
     */
    private void initPager() {
        if (!first) {
            first = true;
            //轮播图
            for (int i = 0; i < list_top.size(); i++) {
                if (list_top.get(i).getKey().equals("focus")&&list_top.get(i).getItems()!=null) {
                    final List<Head_Mode.Data.Items> item = list_top.get(i).getItems();
                    // Old dots are removed first so the dot count equals the item count.
                    linear.removeAllViews();
                    for (int z = 0; z < item.size(); z++) {
                        ImageView point = new ImageView(MyApplicaton.context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 10;
                        point.setLayoutParams(params);
                        point.setBackgroundResource(R.drawable.se_dot);
                        // Dot 0 starts disabled, matching the initial page 0 and the starting
                        // prePointIndex of 0. All other dots start enabled.
                        if (z == 0) {
                            point.setEnabled(false);
                        } else {
                            point.setEnabled(true);
                        }
                        linear.addView(point);
                    }
                    MyPageAdapter adapter = new MyPageAdapter(item, MyApplicaton.context);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The new position's dot is disabled and the previous one re-enabled.
                            // For example, with 3 items, moving from 0 to 2 disables child 2,
                            // enables child 0 and stores 2. It relies on position being a valid
                            // child index of linear.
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
    }
    /**
     * Title starts fully transparent. The search field never opens a keyboard and only forwards
     * clicks to SearchActivity.
     */
    private void initTtile() {
        title.getBackground().setAlpha(0);
        head_ed.getBackground().setAlpha(100);
        // TYPE_NULL keeps the soft keyboard from opening while the field still takes focus and
        // clicks.
        head_ed.setInputType(InputType.TYPE_NULL);
        head_ed.setFocusable(true);
        head_ed.requestFocus();
        head_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        scrollView.setMyScrollChangeListener(new PullToRefreshScrollView.onMyScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The fade distance is the carousel height minus the title height. Scroll offset t
                // maps linearly onto alpha 0 to 255.
                float headHeight = viewPager.getMeasuredHeight() - title.getMeasuredHeight();
                // Worked example: carousel 600 px and title 100 px give 500. t=250 yields 127,
                // t=1000 yields 510, which is clamped to 255, and a negative t is clamped to 0.
                int alpha = (int) ((t / headHeight) * 255);
                if (alpha >= 255) {
                    alpha = 255;
                }
                if (alpha <= 0) {
                    alpha = 0;
                }
                title.getBackground().setAlpha(alpha);
                // The scroll-to-top button appears once the offset reaches 500 px.
                if(t<500){
                    iv.setVisibility(View.GONE);
                }else {
                    iv.setVisibility(View.VISIBLE);
                }
            }
        });

        scrollView.setScrollChanger(new PullToRefreshBase.onMyScrollHeader() {
            @Override
            public void onHeader(int h) {
                // A negative header value hides the title bar and any other value shows it.
                // initHome's callbacks also show it when a refresh ends.
                if(h<0){
                    title.setVisibility(View.GONE);
                }else {
                    title.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看更多
                MainActivity activity = (MainActivity) getActivity();
                // The host activity is cast to MainActivity, so this fragment must live inside
                // one. The category tab at index 2 is shown and its bottom radio button checked so
                // the two stay in step.
                activity.showFragment(2);
                RadioButton rb_bottom_category = (RadioButton) activity.findViewById(R.id.rb_bottom_category);
                rb_bottom_category.setChecked(true);
            }
        });
    }

    /**
     * Looks up every view field from the inflated layout. The message entry's click is routed to
     * this fragment's onClick, and the top button scrolls the inner ScrollView back to 0,0.
     */
    private void initView(View view) {
        //滑动刷新
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.home_scorell);
        //轮播图滑动
        viewPager = (LoopViewPager) view.findViewById(R.id.myPager);
        //标题
        title = (RelativeLayout) view.findViewById(R.id.head_title);
        //搜索框
        head_ed = (EditText) view.findViewById(R.id.head_center);
        //导航网格
        gridView = (MyGridView) view.findViewById(R.id.head_grid);
        //文章标题切换
        head_tv_story = (AutoTextView) view.findViewById(R.id.switcher02);
        //海淘线性布局
        recyclerView = (RecyclerView) view.findViewById(R.id.home_rv_view);
        //包邮互
        gr_mail = (MyGridView) view.findViewById(R.id.head_mail_grid);
        //精品人群
        vp_Banner = (ViewPager) view.findViewById(R.id.home_banner);
        //好物推荐
        gr_Shop = (MyGridView) view.findViewById(R.id.head_good_shop);
        //热门资讯
        gr_Hot = (MyGridView) view.findViewById(R.id.head_hot);
        //大牌尖货
        gr_Select = (MyGridView) view.findViewById(R.id.head_select);
        //超惠购
        gr_cheap = (MyGridView) view.findViewById(R.id.home_grd_cheap);
        //猜你喜欢
        gr_Like = (RecyclerView) view.findViewById(R.id.head_like);
        //第三次广告展示
        vp_Banner_Thurd = (ViewPager) view.findViewById(R.id.home_banner_second);
        //查看
        iv_look = (TextView) view.findViewById(R.id.head_left);
        //文字
        text2 = (TextView) view.findViewById(R.id.text2);
        //好物推荐背景
        layout = (RelativeLayout) view.findViewById(R.id.home_good);

        // Divider shown together with the goodshop header in initShop.
        view1 = view.findViewById(R.id.home_view_2);
        //猜你喜欢
        guess_like = (ImageView) view.findViewById(R.id.head_guess_like);
        //轮播图小圆点
        linear = (LinearLayout) view.findViewById(R.id.item_vp_container);
        //一键置顶
        iv = (ImageView) view.findViewById(R.id.home_iv);
        //消息入口
        view.findViewById(R.id.head_right).setOnClickListener(this);
        //加载更多
        textView = (TextView) view.findViewById(R.id.tv_home_jiaz);
        //超惠购相对布局
        relcheap = (RelativeLayout) view.findViewById(R.id.home_rel_cheap);
        //超惠购下面的view
        view02 = view.findViewById(R.id.home_view);

        //一键顶置
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll to the top is posted through the project's UI-thread helper before it
                // runs.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView refreshableView = scrollView.getRefreshableView();
                        refreshableView.smoothScrollTo(0,0);
                    }
                });
            }
        });
    }

    //首页数据
    private void initHome() {
        // The home request sends the stored token, read as an empty string when none is saved.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/IndexPage/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mVaryViewHelper.showDataView();
                // The raw response is cached before parsing, so the next launch can draw from
                // head_cache through initdata.
                ConfigCache.setUrlCache(result,"head_cache");
                Gson gson = new Gson();
                Head_Mode head_mode = gson.fromJson(result, Head_Mode.class);
                List<Head_Mode.Data> data = head_mode.getData();
                // The sections are appended, not replaced, and each section method rescans the
                // whole list.
                list_top.addAll(data);
                initPager();//轮播图
                initGird();//导航模块
                initStory();//文章
                initAllBuy();//海淘
                initCheap();//首惠购
                initMail();//包邮互购
                initBanner();//精品人群
                initShop();//好物推荐
                initHot();//热门资讯
                initSelect();//大牌尖货
                initBanner_Second();//第二个广告栏

                // Ends the pull-down animation and shows the title again, which the pull-down
                // handler hid.
                scrollView.onRefreshComplete();
                title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the refresh is still ended and the data view shown, so the loading
                // view never stays up. list_top stays empty if it was cleared before the request.
                scrollView.onRefreshComplete();
                title.setVisibility(View.VISIBLE);
                showToast(getString(R.string.check_phone_internt));
                mVaryViewHelper.showDataView();
            }
        });
    }
    /**
     * Requests one page of recommendations using the static page value. On success, items are
     * appended to likeItems. A response without data disables pull-up and shows the end text.
     */
    private void initX3() {
        //猜你喜欢
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest", MyApplicaton.context);
        // The page value is read when the request is built, so the increment in onPullUpToRefresh
        // must come before this call.
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("channel_id", "97");
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // A null data field is taken as the end of the list. The mode drops to
                // pull-from-start until the next pull-down sets BOTH again.
                if (head_like.getData()!=null){
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    // Items are appended, so with pages 1, 2 and 3 loaded the list holds all three
                    // pages in order.
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }else {
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    textView.setVisibility(View.VISIBLE);
                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getString(R.string.check_phone_internt));
                // Undoes the pull-up increment so the failed page is requested again. It also
                // lowers page after a failed first-page load.
                page--;
                scrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A null member_id sends the user to LoginActivity. Any stored value opens the message
        // list.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
        } else {
            startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
        }
    }

    /**
     * Checks the server version. Type "1" offers an optional update and type "2" forces one. Both
     * only react when the returned version code differs from MyApplicaton.loadversion in any way,
     * not only when it is newer.
     */
    public void version(){
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/InitVersion/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                final Version version = JSONUtils.parseJSON(result, Version.class);
                // getType must be non-null or equals throws. Types other than "1" and "2" show no
                // dialog.
                if (version.getData().getType().equals("1")) {
                    if (!MyApplicaton.loadversion.equals(version.getData().getVersion_code())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("新版本提示")
                                .setMessage("1、我的页面新增价格举报功能"+"\n\n"+"2、优化图片加载方式"+"\n")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The button labelled as confirm is the negative button
                                        // here. It starts the download and closes the dialog,
                                        // while the "cancel" positive button just dismisses.
                                        dowaAPK(version.getData().getApk_url());
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("取消", null)
                                .show();
                    }
                } else if (version.getData().getType().equals("2")) {
                    if (!MyApplicaton.loadversion.equals(version.getData().getVersion_code())) {
                        // The forced variant cannot be dismissed by back or an outside tap. Its
                        // cancel button finishes the host activity instead.
                        new AlertDialog.Builder(getActivity())
                                .setTitle("新版本提示")
                                .setMessage("版本变化较大，您必须升级应用才能使用")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dowaAPK(version.getData().getApk_url());
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    /**
     * Shows the non-cancellable progress dialog, then streams the file on a new thread into the
     * config folder under external storage. It reports success through down and failure through
     * downFailed.
     */
    private void dowaAPK(final String url_01) {
        Log.d(TAG, "dowaAPK: "+url_01);
        m_progressDlg.setTitle("正在下载");
        m_progressDlg.setMessage("请稍候...");
        m_progressDlg.setCancelable(false);
        m_progressDlg.show();
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(url_01);
                    // The connection is opened through the instrumentation wrapper from the
                    // monitoring library rather than used directly.
                    conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    conn.setRequestMethod("GET");
                    // Content length is -1 when the server does not send one. In that case no
                    // progress values are set below.
                    int length = conn.getContentLength();
                    Log.d(TAG, "run: " + length);

                    is = conn.getInputStream();
                    if (is != null) {
                        // The target folder must already exist. FileOutputStream throws
                        // IOException otherwise, which is routed to downFailed.
                        File file = new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/zjlao/config/", m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            count += ch;
                            if (length > 0) {
                                // The count is multiplied as a long so large files cannot overflow
                                // int. For example, 1024 bytes read of 2048 gives 50.
                                m_progressDlg.setProgress((int) (count * 100L / length));
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only when the whole stream was written and closed. The finally block
                    // still closes both streams and disconnects either way.
                    down();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    IOUtil.closeQuietly(fileOutputStream);
                    IOUtil.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * Closes the progress dialog on the main thread. No message is shown on failure.
     */
    private void downFailed() {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.dismiss();
            }
        });
    }
    /**
     * On the main thread, closes the dialog, clears the SPUtils store and the config
     * SharedPreferences, starts the installer and finishes the activity.
     */
    private void down() {
        m_mainHandler.post(new Runnable(){
            @Override
            public void run(){
                m_progressDlg.cancel();
                // The stored settings are wiped before the installer starts, so the next start of
                // the app begins without them.
                SPUtils.clear(MyApplicaton.context);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.clear();
                edit.commit();
                // update needs the file written by dowaAPK, so down is only called after that
                // write has completed.
                update();
                getActivity().finish();
            }

        });
    }

    /**
     * Opens the downloaded file by file Uri with the package-archive MIME type so the system
     * installer handles it. The path must match the one in dowaAPK.
     */
    void update()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                .getPath() + "/zjlao/config/", m_appNameStr)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run as its own task, separate from the activity that
        // finishes right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the carousel's automatic paging timer so it does not keep running after the
        // fragment is destroyed.
        viewPager.stopImageTimerTask();
    }
}
