/*
 * Builds a promotional storefront page from two GET requests and keeps it refreshable. getview
 * inflates the layout and shows the loading state; initview wires the views, installs the
 * pull-to-refresh listener and requests the first page of liked goods; initdata fetches a list of
 * keyed sections, and successView hands that list to one builder per key (banner, brand, sale,
 * highgrade, coupons). The two requests share the refresh view and end its indicator
 * independently. Shared state is list (sections), ls (liked goods) and currentPage; pull-down
 * resets all three and refetches both, while pull-up only advances currentPage and appends.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import appliaction.yll.com.myapplication.ui.adapter.Fac_RecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.utils.Horder;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TeQuan_Fragment extends BaseFragment {
    private String TAG = "TeQuan_Fragment";
    private View view;
    /**
     * grd_Select shows the "brand" section, grd_Buy the "highgrade" section and grd_ticket the
     * "coupons" section.
     */
    private MyGridView grd_Select, grd_Buy, grd_ticket;
    /**
     * Sections from the DirectDeail response, each with a key and its items; onSuccess appends to
     * it, and only pull-down clears it.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    private LoopViewPager vp;
    /**
     * ll_tabdetail_points holds one dot per banner item; l1 and l2 are the highgrade and coupon
     * containers, made visible only when their section arrives.
     */
    private LinearLayout ll_tabdetail_points, l1, l2;
    /**
     * Shown when a liked-goods page fails to load, hidden again on pull-down.
     */
    private TextView textView;
    private ImageView iv_like;
    /**
     * 每次切换时，要把icon重新设置为normal
     */
    private int prePointIndex;

    private RecyclerView recyclerView;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Liked goods accumulated across pages; likeRecyclerViewAdapter is built on this same list, so
     * clearing or appending here and then notifying is how the grid is updated.
     */
    private List<Head_Like.DataEntity.ItemsEntity> ls = new ArrayList<>();
    private PullToRefreshScrollView refreshLayout;
    private RecyclerView grd_like;
    /**
     * One-based page number sent to GuessLike; read when initLike builds its parameters.
     */
    private int currentPage = 1;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.activity_factory_sell, null);
        hold(view, R.id.tq_conner);
        // The loading view stays until initdata reports success (data view) or failure (error
        // view).
        mVaryViewHelper.showLoadingView();
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        // Hands the message TextView to BroadcastManager along with the hosting activity.
        BroadcastManager.show(getActivity(), tv_message);
        return view;
    }

    /**
     * 下拉刷新
     */
    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The liked grid is emptied and notified before the new request so stale items do
                // not remain while page 1 loads.
                ls.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                // Must be reset before initLike, which reads currentPage when it builds the
                // request.
                currentPage = 1;
                initLike();
                // initdata's onSuccess appends, so without this clear every refresh would
                // duplicate each section in list.
                list.clear();
                textView.setVisibility(View.GONE);
                // Re-enables pull-up, which initLike's error handler turns off by switching to
                // PULL_FROM_START.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advances first, so the request asks for the next page; e.g. after page 1, a
                // pull-up requests page 2 and appends its items to ls.
                currentPage++;
                initLike();
            }
        });
    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.fac_message).setOnClickListener(this);
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        l1 = (LinearLayout) view.findViewById(R.id.sell_linear);
        l2 = (LinearLayout) view.findViewById(R.id.sell_linear_01);
        vp = (LoopViewPager) view.findViewById(R.id.sup_vp);
        grd_Select = (MyGridView) view.findViewById(R.id.Tq_grd_select);
        grd_Buy = (MyGridView) view.findViewById(R.id.Tq_grd_buy);
        grd_ticket = (MyGridView) view.findViewById(R.id.Tq_grd_ticket);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        view.findViewById(R.id.fac_iv_return).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.Tq_rv_view);
        iv_like = (ImageView) view.findViewById(R.id.Tq_iv_like);
        textView = (TextView) view.findViewById(R.id.super_tv_more);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.swip);
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        initreflush();
        // The request starts before likeRecyclerViewAdapter is created below; its callback uses
        // the adapter, so the adapter must exist by the time the response is delivered.
        initLike();
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplicaton.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(ls, MyApplicaton.context);
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        // Scrolling is disabled on this manager, leaving scrolling to the enclosing
        // pull-to-refresh scroll view.
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // The R.string.ten resource is parsed with Integer.valueOf, so it must hold a plain
        // integer or a NumberFormatException is thrown.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), Integer.valueOf(getString(R.string.ten)), 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // position indexes ls directly, the same list the adapter displays.
                intent.putExtra("goods_id", ls.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/DirectDeail/rest", MyApplicaton.context);
        // The token saved under "tokens", or an empty string when none is stored.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();
                // Appends the parsed sections; pull-down clears list first, so a refresh starts
                // from an empty list.
                list.addAll(data);
                // Rebuilds every section view from list before the data view replaces the loading
                // view.
                successView();
                mVaryViewHelper.showDataView();
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // list is left as it is; after a pull-down it is empty, so no sections remain to
                // show.
                mVaryViewHelper.showErrorView();
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Each builder scans the whole of list for its own key, so the order of sections in the
     * response does not matter. A key that is absent or has null items leaves its view as it was.
     */
    private void successView() {
        initPager();
        initSelect();
        initBuy();
        initFactory();
        initCheap();
    }

    /**
     * 轮播图
     */
    private void initPager() {
        // Every matching "banner" entry replaces the adapter and dots, so with duplicates the last
        // one is what is shown.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                vp.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        if (items.get(position).getImg() != null) {
                            Log.d(TAG, "instantiateItem:= " + "https://img.shop.example/" + items.get(position).getImg());
                            x.image().bind(i1, "https://img.shop.example/" + items.get(position).getImg(), new ImageOptions.Builder()
                                    .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                    // 把ImageView放到ListView中时为了提高性能, 可以只加载View大小的图片.
                                    .setSize(400, 400)
                                    //设置加载过程中的图片
                                    .setLoadingDrawableId(R.drawable.nopic)
                                    //设置是否忽略gif图片
                                    .setIgnoreGif(true)
                                    .setConfig(Bitmap.Config.RGB_565)
                                    .build());
                        }
                        // Pages whose link_type is null get no click listener.
                        if (items.get(position).getLink_type() != null) {
                            i1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Link types "1", "2" and "3" open goods detail, shop or web
                                    // view with link as the extra; any other value makes the click
                                    // do nothing.
                                    if (items.get(position).getLink_type().equals("1")) {
                                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                                        intent.putExtra("goods_id", items.get(position).getLink());
                                        startActivity(intent);
                                    }
                                    if (items.get(position).getLink_type().equals("2")) {
                                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                                        intent.putExtra("shop_id", items.get(position).getLink());
                                        startActivity(intent);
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
                // Old dots are removed first so a refresh does not add a second set.
                ll_tabdetail_points.removeAllViews();
                for (int z = 0; z < items.size(); z++) {
                    ImageView imageView = new ImageView(MyApplicaton.context);
                    imageView.setBackgroundResource(R.drawable.se_dot);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Layout margins are in pixels.
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params);
                    // A dot is enabled when its page is not current; the dot of the current page
                    // is the one disabled.
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);
                }
                if (ll_tabdetail_points.getChildCount() > 0) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Matches the disabled first dot, so the next page change re-enables the right
                // one.
                prePointIndex = 0;
                vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Re-enables the previous dot and disables the new one; e.g. moving from
                        // page 0 to 2 enables dot 0, disables dot 2 and stores 2. position is used
                        // directly as a child index, so it must be below the number of dots.
                        ll_tabdetail_points.getChildAt(prePointIndex).setEnabled(true);
                        ll_tabdetail_points.getChildAt(position).setEnabled(false);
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
     * 精选品牌
     */
    private void initSelect() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("brand") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                // Brand cells load a 550 by 550 image with rounded corners and use the placeholder
                // for both loading and failure.
                grd_Select.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_brand) {
                    @Override
                    public void convert(ViewHolder holder, appliaction.yll.com.myapplication.bean.Factory_Mode.Data.Items items) {
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                // 把ImageView放到ListView中时为了提高性能, 可以只加载View大小的图片.
                                .setSize(550, 550)
                                //设置加载过程中的图片
                                .setLoadingDrawableId(R.drawable.nopic)
                                //设置加载失败的图片
                                .setFailureDrawableId(R.drawable.nopic)
                                //设置是否忽略gif图片
                                .setIgnoreGif(true)
                                .setConfig(Bitmap.Config.RGB_565)
                                .setRadius(12)
                                .build());
                    }
                });
                grd_Select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        // Brand cells open the shop by the item's shop_id field.
                        intent.putExtra("shop_id", items.get(position).getShop_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 精选佳品
     */
    private void initBuy() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("sale") && list.get(i).getItems() != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplicaton.context);
                // The sale items scroll sideways in a single row.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                final Fac_RecyclerViewAdapter adapter = new Fac_RecyclerViewAdapter(items, MyApplicaton.context);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickLitener(new Fac_RecyclerViewAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        // Sale items open goods detail by the item's id.
                        intent.putExtra("goods_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 工厂底价
     */
    private void initFactory() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("highgrade") && list.get(i).getItems() != null) {
                // Shown here but never hidden again in this class.
                l1.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_Buy.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_good_fac) {
                    @Override
                    public void convert(ViewHolder holder, appliaction.yll.com.myapplication.bean.Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                        TextView t1 = (TextView) holder.getView(R.id.iv_adapter_grid_text);
                        // Overrides the label colour to white for every highgrade cell.
                        t1.setTextColor(Color.parseColor("#FFFFFF"));
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                // 把ImageView放到ListView中时为了提高性能, 可以只加载View大小的图片.
                                .setSize(650, 650)
                                //设置加载过程中的图片
                                .setLoadingDrawableId(R.drawable.nopic)
                                //设置加载失败的图片
                                .setFailureDrawableId(R.drawable.nopic)
                                //设置是否忽略gif图片
                                .setIgnoreGif(true)
                                .setConfig(Bitmap.Config.RGB_565)
                                .build());
                    }
                });
                grd_Buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        // Unlike brand cells, highgrade cells pass the item's id, not its shop_id,
                        // as the shop_id extra.
                        intent.putExtra("shop_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 优惠券
     */
    private void initCheap() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                // Like l1, made visible here and never hidden in this class.
                l2.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_ticket.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, appliaction.yll.com.myapplication.bean.Factory_Mode.Data.Items items) {
                        // discount_price must be a whole-number string; it is divided by 100 with
                        // integer division, so "1999" is shown as 19 and the remainder is dropped.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Keeps the first ten characters of each time string, which must be at
                        // least ten long or substring throws.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));
                        // Same conversion as the price above, prefixed with 满; "5000" becomes
                        // "满50".
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                        Horder.Color(holder);

                    }
                });
                grd_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        // Coupon clicks pass a fixed id of 9 with the coupon's id as ticket_id.
                        intent.putExtra("id", 9);
                        intent.putExtra("ticket_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initLike() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        // The channel id is fixed at "98"; page carries currentPage as a string.
        params.addBodyParameter("channel_id", "98");
        params.addBodyParameter("page", String.valueOf(currentPage));
        Log.d(TAG, "============aaaaaaa: " + currentPage);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // The header image URL is the returned img path with "https:" put in front.
                x.image().bind(iv_like, "https:" + head_like.getData().getImg());
                Log.d(TAG, "==========heheonSuccess: " + result);
                if (head_like.getData() != null) {
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    // Appends rather than replaces, so pages stack up in ls until the next
                    // pull-down clears it.
                    ls.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Ends the refresh indicator for both pull directions.
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d(TAG, "==========heheonSuccess: " + ex);
                // After a failure only pull-down stays enabled, and the "more" text is shown;
                // pull-down restores both. currentPage keeps the value that failed.
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                textView.setVisibility(View.VISIBLE);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fac_iv_return:
                getActivity().finish();
                break;
            case R.id.fac_message:
                // A missing member_id sends the user to login; otherwise the message list opens.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner pager's timer task, then empties the view containers so they no longer
        // hold their child views.
        vp.stopImageTimerTask();
        grd_like.removeAllViews();
        recyclerView.removeAllViews();
        refreshLayout.removeAllViews();
        ll_tabdetail_points.removeAllViews();
        vp.removeAllViews();
        // Only asks the JVM to run garbage collection; it may do nothing.
        System.gc();
    }
}
