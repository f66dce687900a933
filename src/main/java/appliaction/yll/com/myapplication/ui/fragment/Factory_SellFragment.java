/*
 * Builds a store home screen from two separate GET requests. The Franchise reply is a list of
 * keyed sections, which successView turns into a banner pager with page dots, a brand grid, a
 * horizontal goods list, a recommended-shop grid and a coupon grid. The GuessLike endpoint pages
 * items into a like list below these sections. A loading view shows until the Franchise reply
 * arrives, and then the data or error view replaces it. Pulling down clears both data sets and
 * refetches from page 1, while pulling up requests the next like page.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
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
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.adapter.Tq_RecyclerViewAdapter;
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
import org.xutils.x;

public class Factory_SellFragment extends BaseFragment {

    private View view;
    private String TAG = "Factory_SellFragment";
    /**
     * Holds the sections from the Franchise reply, where each entry's key decides which init
     * method renders it. It is cleared on pull-down just before initdata refills it.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();

    private LoopViewPager vp;
    private MyGridView grd_Select;
    private RecyclerView recyclerView;
    private MyGridView grd_Buy;
    private MyGridView grd_ticket;
    private LinearLayout ll_tabdetail_points;
    /**
     * Index of the dot currently marked as the current page, so onPageSelected can re-enable that
     * dot when the page changes.
     */
    private int prePointIndex;
    private PullToRefreshScrollView refreshLayout;
    private RecyclerView grd_like;
    private TextView tv_more;
    /**
     * GuessLike page number sent with each like request. It starts at 1, is reset to 1 on
     * pull-down and is incremented on pull-up.
     */
    private int page = 1;
    private ImageView iv_like;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Collects like items across pages. The like adapter is built over this list and is notified
     * after each change to it.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems = new ArrayList<>();
    private LinearLayout factorySection; // 推荐店铺栏目
    private LinearLayout cheapSection; // 优惠券栏目

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_factory__sell, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        hold(view, R.id.tq_conner);
        // The loading view stays until the callback in initdata switches to the data view or the
        // error view.
        mVaryViewHelper.showLoadingView();
        return view;
    }

    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The like list and page are reset before page 1 is refetched, so the reply is not
                // appended to earlier pages.
                likeItems.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                page = 1;
                initLike();
                // initdata appends with addAll, so the list is emptied first to keep sections from
                // piling up across refreshes.
                list.clear();
                tv_more.setVisibility(View.GONE);
                // Restores pull-up paging, which the onError in initLike narrows to pull-down
                // only.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request is sent, and the onSuccess in
                // initLike appends the new items to the ones already loaded.
                page++;
                initLike();
            }
        });
    }

    @Override
    public void initview() {
        super.initview();
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        factorySection = (LinearLayout) view.findViewById(R.id.yi_linear_01);
        cheapSection = (LinearLayout) view.findViewById(R.id.yi_linear_02);
        vp = (LoopViewPager) view.findViewById(R.id.sup_vp);
        grd_Select = (MyGridView) view.findViewById(R.id.fac_grd_select);
        grd_Buy = (MyGridView) view.findViewById(R.id.fac_grd_buy);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        grd_ticket = (MyGridView) view.findViewById(R.id.fac_grd_ticket);
        view.findViewById(R.id.fac_iv_return).setOnClickListener(this);
        view.findViewById(R.id.facc_message).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.fac_rv_view);
        iv_like = (ImageView) view.findViewById(R.id.fac_iv_like);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.fac_swip);
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        initreflush();
        //猜你喜欢
        initLike();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The like request was already sent above. Its reply arrives asynchronously after this
        // method returns and uses this adapter, so the adapter must be assigned within this same
        // method.
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems, MyApplicaton.context);
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        // Scrolling is turned off on the like list's layout manager, leaving scrolling to the
        // enclosing PullToRefreshScrollView.
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // The R.string.ten resource must hold an integer string, otherwise Integer.valueOf throws
        // NumberFormatException.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 20, 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // The position indexes likeItems directly, so it relies on the adapter showing
                // items in the same order as the list.
                intent.putExtra("goods_id", likeItems.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Franchise/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();
                // The reply is appended rather than replacing the list, which is why the pull-down
                // handler clears the list before calling here.
                list.addAll(data);
                // successView rebuilds every section from the full list on each successful reply.
                successView();
                mVaryViewHelper.showDataView();
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the error view replaces the loading view, and any running pull
                // gesture is ended.
                mVaryViewHelper.showErrorView();
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Each init method scans the whole list for its own key, so the order of sections in the reply
     * does not matter. If a key appears more than once, the last match is the one that sets the
     * adapter.
     */
    private void successView() {
        //头部内容视图
        initPager();
        initSelect();
        initBuy();
        initFactory();
        initCheap();
    }

    private void initCheap() {
        for (int i = 0; i < list.size(); i++) {
            // The coupon section becomes visible and is filled only when a "coupons" entry with
            // non-null items is found.
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                cheapSection.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_ticket.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // Prices arrive as integer strings and are divided by 100 with integer
                        // division, so "1999" shows 19. A non-numeric string throws
                        // NumberFormatException.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Only the first ten characters of each time string are kept, so a shorter
                        // string throws StringIndexOutOfBoundsException.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                        Horder.Color(holder);
                    }
                });
                grd_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        // A coupon click reopens Factory_SellActivity with id 9 and passes the
                        // coupon's id as ticket_id.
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
        params.addBodyParameter("channel_id", "100");
        params.addBodyParameter("page", String.valueOf(page));
        Log.d(TAG, "=========initLike: " + page);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // When data is null nothing is added, but the refresh below still completes.
                if (head_like.getData() != null) {
                    // The returned image path is joined to "https:" alone, so it is expected to
                    // begin with "//".
                    x.image().bind(iv_like, "https:" + head_like.getData().getImg());
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any failure limits the pull mode to pull-down only and shows tv_more. A later
                // pull-down restores Mode.BOTH and hides tv_more again.
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                tv_more.setVisibility(View.VISIBLE);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void initFactory() {
        for (int i = 0; i < list.size(); i++) {
            // The "recommend" section is shown in grd_Buy, and its clicks open ShopActivity with
            // the item's own id as shop_id.
            if (list.get(i).getKey().equals("recommend") && list.get(i).getItems() != null) {
                factorySection.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_Buy.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                        TextView t1 = (TextView) holder.getView(R.id.iv_adapter_grid_text);
                        t1.setTextColor(Color.parseColor("#FC7C42"));
                        // Image paths are relative and are joined to the image host on every bind.
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);
                    }
                });
                grd_Buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        intent.putExtra("shop_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }


    private void initBuy() {
        for (int i = 0; i < list.size(); i++) {
            // The "overvalue" section goes into the horizontal recyclerView, and its clicks open
            // goods detail with the item's id.
            if (list.get(i).getKey().equals("overvalue") && list.get(i).getItems() != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                Tq_RecyclerViewAdapter adapter = new Tq_RecyclerViewAdapter(items, MyApplicaton.context);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickLitener(new Tq_RecyclerViewAdapter.OnItemClickLitener() {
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

    private void initSelect() {
        for (int i = 0; i < list.size(); i++) {
            // The "brand" grid shows images only. Unlike the recommend grid, its clicks pass
            // getShop_id rather than getId.
            if (list.get(i).getKey().equals("brand") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_Select.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_brand) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);
                    }
                });
                grd_Select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        intent.putExtra("shop_id", items.get(position).getShop_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initPager() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                Pageadapter<Factory_Mode.Data.Items> pageadapter = new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // The page is inflated without a parent and then added to the container
                        // below, because instantiateItem must add its own view.
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        if (items.get(position).getImg() != null) {
                            x.image().bind(i1, "https://img.shop.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        }
                        // Banners with no link type get no click listener. Link types "1", "2" and
                        // "3" open goods detail, shop and web pages with getLink as the extra, and
                        // any other value does nothing.
                        if (items.get(position).getLink_type() != null) {
                            i1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                };
                vp.setAdapter(pageadapter);
                // Old dots are removed first, so that a refresh rebuilds exactly one dot per
                // banner.
                ll_tabdetail_points.removeAllViews();
                for (int z = 0; z < items.size(); z++) {
                    //设置小点
                    ImageView imageView = new ImageView(MyApplicaton.context);
                    //设置显示图片
                    imageView.setBackgroundResource(R.drawable.se_dot);
                    //控制参数
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //给每一个小点添加间距
                    layoutParams.leftMargin = 10;
                    // LayoutParams margins are in pixels, so the gap of 10 does not scale with
                    // screen density.
                    imageView.setLayoutParams(layoutParams);
                    //默认小点都是可用的
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);
                }

                //默认第一页没有红点
                if (!items.isEmpty()) {
                    // The disabled state marks the current page, so the first dot starts disabled.
                    // The emptiness check is needed because an empty banner list adds no child at
                    // index 0.
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // This is reset along with the dots, so the first page change re-enables dot 0.
                prePointIndex = 0;
                vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Moves the marker by enabling the previous dot again, disabling the dot at
                    // the new position and saving that position. getChildAt returns null past the
                    // last dot, so positions must stay below the banner count.
                    @Override
                    public void onPageSelected(int position) {
                        //取消上一个小点的标识
                        ll_tabdetail_points.getChildAt(prePointIndex).setEnabled(true);
                        //获取当前位置的小点，将当前小点的标识取消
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fac_iv_return:
                getActivity().finish();
                break;
            case R.id.facc_message:
                // A null member_id sends the message button to LoginActivity instead of
                // MyMessageActivity.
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
        grd_like.removeAllViews();
        recyclerView.removeAllViews();
        // Stops the LoopViewPager's image timer task before its views are removed.
        vp.stopImageTimerTask();
        ll_tabdetail_points.removeAllViews();
        vp.removeAllViews();
        // System.gc only requests a collection, and the VM is free to ignore it.
        System.gc();
    }
}
