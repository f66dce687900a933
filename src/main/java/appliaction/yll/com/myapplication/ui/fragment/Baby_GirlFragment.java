/*
 * Builds a shopping home screen from two xUtils HTTP GET requests: one returns a list of sections,
 * each tagged by a key string, and the other returns paged "guess you like" items. getview
 * inflates the layout and shows a loading state, initview binds the views and starts the first
 * like request, and initdata loads the sections into the shared list. On success, successView
 * hands that list to six builders, each of which searches it for its own key and fills a pager,
 * grid or horizontal list. Pull-down resets the page counter, clears both lists and reloads
 * everything, while pull-up only increments page and appends the next batch of liked items. The
 * fields view and refreshLayout are set in getview, so it must run before initview, initdata and
 * the refresh callbacks.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Factory_Mode;
import appliaction.yll.com.myapplication.bean.Head_Like;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPager_WebActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.EleRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Horder;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 婴童主页面
 */
public class Baby_GirlFragment extends BaseFragment {


    private LoopViewPager viewPager;
    private ImageView tv_mum, tv_hot, tv_shop, tv_buy, tv_like, tv_cheap;
    private MyGridView grd_Mum, grd_Hot, grd_Buy, grd_ticke;
    private RelativeLayout iv_return;
    private TextView tv_more;
    private LinearLayout linearLayout, ticketLayout, shopLayout;
    private LinearLayout ll_tabdetail_points;
    /**
     * Index of the indicator dot that is currently disabled to mark the visible banner page;
     * onPageSelected re-enables this dot before disabling the new one, so it must always be a
     * valid child index of ll_tabdetail_points.
     */
    private int prePointIndex;
    private RecyclerView recyclerView;
    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so it is null
     * until getview has run.
     */
    private View view;
    private RecyclerView grd_like;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    private PullToRefreshScrollView refreshLayout;
    private String TAG = "Baby_GirlFragment";
    /**
     * Sections returned by initdata; a success only appends to it, so the pull-down handler clears
     * it before each refetch.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    /**
     * Backing list for likeRecyclerViewAdapter; pages are appended in the order their responses
     * arrive, and only a pull-down empties it.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems = new ArrayList<>();
    /**
     * One-based page number sent to the like endpoint; pull-down sets it back to 1 and pull-up
     * adds 1, so two pull-ups after a refresh request pages 2 and 3.
     */
    private int page = 1;

    /**
     * Inflates the fragment layout with the application context, hooks the message label up
     * through BroadcastManager, keeps the pull-to-refresh container for the request callbacks, and
     * puts mVaryViewHelper into its loading state until initdata reports success or error.
     */
    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_baby__girl, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.bay_swip);
        hold(view, R.id.tq_conner);
        mVaryViewHelper.showLoadingView();
        return view;
    }

    /**
     * Installs the two-way refresh listener; both directions call initLike, which reads the shared
     * page field when it builds the request, so page must be changed before that call.
     */
    private void initreflush() {
        //刷新操作
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Empties the liked items and notifies the adapter at once so the grid shows no
                // stale rows while the first page reloads.
                likeItems.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                page = 1;//page置为1
                initLike();//刷新数据
                // initdata only appends, so without this clear each pull-down would add a second
                // copy of every section and the builders would run once per copy.
                list.clear();
                // Hides the "more" label and restores BOTH mode, undoing what initLike's error
                // handler sets when a page fails, so pulling up works again after a refresh.
                tv_more.setVisibility(View.GONE);
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances to the next page before the request so initLike sends the new number;
                // that page's items are appended to likeItems rather than replacing them.
                page++;//页码加1
                initLike();//刷新数据
            }

        });
    }

    /**
     * Looks up the views from the inflated root and registers this fragment as the click listener
     * for the back and message buttons. It then installs the refresh listener, requests the first
     * like page and sets up the liked-items grid with its decoration, adapter and item click
     * handler.
     */
    @Override
    public void initview() {
        super.initview();
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        shopLayout = (LinearLayout) view.findViewById(R.id.per_linear_01);
        ticketLayout = (LinearLayout) view.findViewById(R.id.per_linear_02);
        iv_return = (RelativeLayout) view.findViewById(R.id.baby_iv_return);
        view.findViewById(R.id.baby_message).setOnClickListener(this);
        viewPager = (LoopViewPager) view.findViewById(R.id.sup_vp);
        tv_mum = (ImageView) view.findViewById(R.id.baby_iv_mum);
        tv_hot = (ImageView) view.findViewById(R.id.baby_iv_hot);
        tv_shop = (ImageView) view.findViewById(R.id.baby_iv_shop);
        tv_buy = (ImageView) view.findViewById(R.id.baby_iv_buy);
        tv_like = (ImageView) view.findViewById(R.id.baby_guess_like);
        tv_cheap = (ImageView) view.findViewById(R.id.baby_tv_cheap);
        grd_Mum = (MyGridView) view.findViewById(R.id.baby_grd_mum);
        grd_Hot = (MyGridView) view.findViewById(R.id.baby_grd_hot);
        grd_Buy = (MyGridView) view.findViewById(R.id.baby_grd_buy);
        grd_ticke = (MyGridView) view.findViewById(R.id.baby_grd_cheap);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        recyclerView = (RecyclerView) view.findViewById(R.id.baby_rv_shop);
        iv_return.setOnClickListener(this);
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        linearLayout = (LinearLayout) view.findViewById(R.id.super_linear);
        initreflush();//设置刷新监听
        initLike();
        new LinearLayoutManager(MyApplicaton.context).setOrientation(LinearLayoutManager.VERTICAL);//竖向展示
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems, MyApplicaton.context);
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        // Scrolling is switched off on this layout manager, so the grid is laid out inside the
        // pull-to-refresh scroll view instead of scrolling by itself.
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // The spacing argument is parsed from a string resource with Integer.valueOf, so that
        // resource must hold a plain integer or this line throws NumberFormatException.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 20, 20));//设置间隔
        grd_like.setAdapter(likeRecyclerViewAdapter);//适配器
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // Reads from likeItems, the same list the adapter displays, so position maps
                // directly to the tapped item whose id is sent as goods_id.
                intent.putExtra("goods_id", likeItems.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the section data with the token stored under "tokens" ("" as the default). On
     * success it appends the sections to list, builds every section and switches to the data view;
     * on error it shows the error view. Both paths end the refresh animation, so a pull-down does
     * not stay spinning.
     */
    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.babyshop.example/V2/Baby/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();
                // Appends rather than replaces; a refresh starts from an empty list only because
                // the pull-down handler clears list first.
                list.addAll(data);
                // The sections are built before showDataView, so they are already filled when the
                // content becomes visible.
                successView();
                refreshLayout.onRefreshComplete();
                mVaryViewHelper.showDataView();//显示成功页面
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();//显示失败页
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Fills every section from list. Each builder scans list only for its own key, so a key absent
     * from the response leaves that section as it was, and the ticket and shop containers keep
     * their current visibility.
     */
    private void successView() {
        initPager();
        initMum();
        initHot();
        initBuy();
        initShop();
        initTicket();
    }

    /**
     * Requests one page of liked items, sending "103" as channel_id and the current page value. A
     * response with data binds the header image and appends its items; either way the refresh
     * animation ends.
     */
    private void initLike() {
        // 以下是进行网络请求的操作
        RequestParams params = Netutil.x_params("https://api.babyshop.example/V2/GuessLike/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("channel_id", "103");
        params.addBodyParameter("page", String.valueOf(page));
        Log.d(TAG, "========initLike: " + page);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                if (head_like.getData() != null) {
                    // Prepends only "https:", so img is used as a scheme-relative address
                    // beginning with //.
                    x.image().bind(tv_like, "https:" + head_like.getData().getImg());
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Placed outside the null check so that a response without data still ends the
                // pull animation.
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                tv_more.setVisibility(View.VISIBLE);
                Log.d(TAG, "====heheonError: " + ex);
                refreshLayout.onRefreshComplete();
                // Limiting the container to pull-down is what stops further pull-ups after a
                // failed page; the pull-down handler switches it back to BOTH and resets page.
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置仅下拉刷新
            }
        });
    }

    /**
     * Finds the "coupons" section, makes its container visible and shows each coupon in the
     * cheap-ticket grid; tapping one opens Factory_SellActivity with id 9 and that coupon's id.
     */
    private void initTicket() {
        for (int i = 0; i < list.size(); i++) {
            // equals is called on getKey, so every section in list must carry a non-null key; the
            // same holds in each builder below.
            if (list.get(i).getKey().equals("coupons")) {
                if (list.get(i).getItems() != null) {
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    ticketLayout.setVisibility(View.VISIBLE);
                    // Because the adapter is set inside the loop, if several coupons sections
                    // exist, the grid shows the last one.
                    grd_ticke.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {

                        @Override
                        public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                            // The discount price string is parsed and divided by 100 with integer
                            // division, dropping the remainder: "1050" shows as 10 and "99" as 0.
                            // A non-numeric value throws NumberFormatException.
                            holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));
                            holder.setText(R.id.item_cheap_title, items.getTitle());
                            // Keeps the first ten characters of each timestamp string; a value
                            // shorter than ten characters throws StringIndexOutOfBoundsException.
                            holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));//日期
                            holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));//日期
                            // Same integer division for the full price, shown after 满: "20000"
                            // appears as 满200.
                            holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                            Horder.Color(holder);
                        }
                    });
                    grd_ticke.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                            intent.putExtra("id", 9);
                            // items is the final section list captured from the enclosing loop, so
                            // position indexes the same list the adapter renders.
                            intent.putExtra("ticket_id", items.get(position).getCoupons_id());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds the "faxianshop" section, reveals shopLayout and fills the grd_Buy grid with centred
     * short names and images; tapping one opens ShopActivity with that item's id as shop_id.
     */
    private void initShop() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("faxianshop")) {
                if (list.get(i).getItems() != null) {
                    shopLayout.setVisibility(View.VISIBLE);
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    grd_Buy.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_goods_fac) {
                        @Override
                        public void convert(ViewHolder holder, final Factory_Mode.Data.Items items) {
                            holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                            ((TextView) holder.getView(R.id.iv_adapter_grid_text)).setGravity(Gravity.CENTER);
                            ImageView myImageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                            // Image paths are joined to the image host. Glide caches the source on
                            // disk, shows nopic while loading and cross-fades in the result.
                            Glide.with(MyApplicaton.context).load("https://img.babyshop.example/" + items.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.nopic).crossFade().into(myImageView);
                        }
                    });
                    grd_Buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent1 = new Intent(MyApplicaton.context, ShopActivity.class);
                            intent1.putExtra("shop_id", items.get(position).getId());
                            startActivity(intent1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds the "tm" section and shows it in the horizontal recyclerView through
     * EleRecyclerViewAdapter; tapping one opens GoodDetailActivity with that item's id as
     * goods_id.
     */
    private void initBuy() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("tm")) {
                if (list.get(i).getItems() != null) {
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向展示
                    // A new layout manager and adapter are set each time this runs, so a refresh
                    // replaces the old row instead of adding to it.
                    recyclerView.setLayoutManager(linearLayoutManager);
                    EleRecyclerViewAdapter adapter = new EleRecyclerViewAdapter(items, MyApplicaton.context);
                    recyclerView.setAdapter(adapter);//适配器
                    adapter.setOnItemClickLitener(new EleRecyclerViewAdapter.OnItemClickLitener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                            intent.putExtra("goods_id", items.get(position).getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds the "dangjihot" section and fills grd_Hot, prefixing each name with [热销] and
     * formatting the price with CommonUtils.getPricef after ￥; tapping one opens the goods detail
     * page.
     */
    private void initHot() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("dangjihot")) {
                if (list.get(i).getItems() != null) {
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    grd_Hot.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_season) {
                        @Override
                        public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                            holder.setText(R.id.iv_adapter_grid_text, "[热销]"+items.getShort_name());
                            holder.setText(R.id.iv_adapter_grid_price, "￥" + CommonUtils.getPricef(items.getPrice()));
                            ImageView myImageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                            Glide.with(MyApplicaton.context).load("https://img.babyshop.example/" + items.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.nopic).crossFade().into(myImageView);
                        }
                    });
                    grd_Hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent1 = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                            intent1.putExtra("goods_id", items.get(position).getId());
                            startActivity(intent1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fills grd_Mum from the "mother" section in the same way as initHot, but without the name
     * prefix and with the image view remeasured by ImageUtils before Glide loads into it.
     */
    private void initMum() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("mother")) {
                if (list.get(i).getItems() != null) {
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    grd_Mum.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_mum) {
                        @Override
                        public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                            holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                            holder.setText(R.id.iv_adapter_grid_price, "￥" + CommonUtils.getPricef(items.getPrice()));
                            ImageView myImageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                            ImageUtils.remeasureViewWithHeight(myImageView, 3, 2, 2);
                            Glide.with(MyApplicaton.context).load("https://img.babyshop.example/" + items.getImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.nopic).crossFade().into(myImageView);
                        }
                    });
                    grd_Mum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent1 = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                            intent1.putExtra("goods_id", items.get(position).getId());
                            startActivity(intent1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Finds the "banner" section and gives the LoopViewPager an adapter whose pages are image
     * views. It then rebuilds one indicator dot per banner and keeps the disabled dot in step with
     * the selected page.
     */
    private void initPager() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner")) {
                if (list.get(i).getItems() != null) {
                    final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                    viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {
                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {
                            // Each page inflates its own layout, then adds it to the container and
                            // returns it, as a PagerAdapter's instantiateItem must do.
                            View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                            ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                            // Entries with no img skip loading, leaving whatever the item layout
                            // shows by default.
                            if (items.get(position).getImg() != null) {
                                x.image().bind(i1, "https://img.babyshop.example/" + items.get(position).getImg(), new ImageOptions.Builder()
                                        .setImageScaleType(ImageView.ScaleType.FIT_XY)//图片拉伸填满控件
                                        .setSize(1500, 1500)
                                        .setLoadingDrawableId(R.drawable.nopic)//加载中默认显示图片
                                        .setIgnoreGif(true)//是否忽略gif图片
                                        .setFailureDrawableId(R.drawable.nopic)//加载失败后默认显示图片
                                        .setConfig(Bitmap.Config.ARGB_8888)
                                        .build());
                            }
                            // link_type chooses where a tap goes: "1" opens goods detail, "2"
                            // opens a shop and "3" opens a web page, each with link as the extra.
                            // Any other value makes the tap do nothing, and a null link_type
                            // attaches no listener.
                            if (items.get(position).getLink_type() != null) {
                                i1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (items.get(position).getLink_type().equals("1")) {
                                            Intent intent1 = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                                            intent1.putExtra("goods_id", items.get(position).getLink());
                                            startActivity(intent1);
                                        }
                                        if (items.get(position).getLink_type().equals("2")) {
                                            Intent intent1 = new Intent(MyApplicaton.context, ShopActivity.class);
                                            intent1.putExtra("shop_id", items.get(position).getLink());
                                            startActivity(intent1);
                                        }
                                        if (items.get(position).getLink_type().equals("3")) {
                                            Intent intent = new Intent(MyApplicaton.context, ViewPager_WebActivity.class);
                                            intent.putExtra("web", items.get(position).getLink());
                                            startActivity(intent);
                                        }

                                    }
                                });
                            }

                            container.addView(view);
                            return view;
                        }
                    });

                    // Removes the old dots first, so a reload does not leave a second set behind
                    // the new one.
                    ll_tabdetail_points.removeAllViews();

                    // Adds one dot per banner, all enabled, each with a 10 px left margin; five
                    // banners give five dots.
                    for (int z = 0; z < items.size(); z++) {
                        ImageView imageView = new ImageView(MyApplicaton.context);
                        imageView.setBackgroundResource(R.drawable.se_dot);
                        // 给每个圆点的下面赋值宽和高
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 设置间隔
                        params.leftMargin = 10;
                        imageView.setLayoutParams(params);
                        //设置可用
                        imageView.setEnabled(true);
                        ll_tabdetail_points.addView(imageView);
                    }
                    // 当前（默认）选中第1个页面
                    if (!items.isEmpty()) {
                        // A disabled dot marks the current page; the isEmpty check keeps
                        // getChildAt(0) from being called when the banner section has no dots.
                        ll_tabdetail_points.getChildAt(0).setEnabled(false);
                    }
                    // 记录上一个位置
                    prePointIndex = 0;

                    // On each selection the previous dot is re-enabled and the new one disabled,
                    // so one dot stays disabled. This relies on the pager reporting positions from
                    // 0 to items.size() - 1.
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        // 页面滑动过程中
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        //  页面选中
                        @Override
                        public void onPageSelected(int position) {
                            //上一个点恢复可用
                            ll_tabdetail_points.getChildAt(prePointIndex).setEnabled(true);
                            // 设置当前页面
                            ll_tabdetail_points.getChildAt(position).setEnabled(false);
                            // 重新给上一个位置赋值
                            prePointIndex = position;
                        }

                        // 页面状态变化
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                }
            }
        }

    }

    /**
     * The back button finishes the host activity; the message button opens LoginActivity when no
     * member_id is stored and MyMessageActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baby_iv_return:
                getActivity().finish();
                break;
            case R.id.baby_message:
                // Only a null result counts as logged out; any non-null value, even an empty
                // string, opens the message page.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
                break;
        }
    }

    /**
     * Calls stopImageTimerTask on the banner, detaches the child views of the grids, lists, pager
     * and refresh container, and then calls System.gc, which the JVM treats only as a hint.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.stopImageTimerTask();
        grd_like.removeAllViews();
        linearLayout.removeAllViews();
        viewPager.removeAllViews();
        recyclerView.removeAllViews();
        refreshLayout.removeAllViews();
        System.gc();
    }

}
