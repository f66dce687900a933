/*
 * Builds a supermarket channel screen from two request streams. getview inflates the layout and
 * shows a loading state, initview wires the widgets and the pull-to-refresh listener and starts
 * the first guess-you-like page, and initdata fetches the section blocks. When those blocks
 * arrive, successView scans them by key to fill the banner pager with its dot row, the everyday
 * grid, the horizontal lower-price list, the shop grid and the coupon grid, where tapping an item
 * opens a detail screen. The guess-you-like grid pages on its own through pageIndex and ls;
 * pulling down resets both lists and reloads, and pulling up fetches the next page.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.Super_CategoryActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPager_WebActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.adapter.SuperRecyclerViewAdapter;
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

/*
 *超商
 */
public class SupermarketFragment extends BaseFragment {
    private String TAG = "SupermarketFragment";
    private PullToRefreshScrollView refreshLayout;
    private ImageView iv_like;
    private TextView iv_today, iv_price, iv_shop, iv_ticket;
    private LoopViewPager viewPager;
    private RecyclerView recyclerView;
    private EditText editText;
    private LinearLayout ll_tabdetail_points;
    private MyGridView grd_today, grd_ticket, grd_shop;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    private RecyclerView grd_like;
    private TextView tv_more;
    private LinearLayout p1, p2, linearLayout;
    /**
     * Index of the dot currently shown in the disabled state, which marks the selected banner
     * page; onPageSelected re-enables this child before disabling the new one.
     */
    private int prePointIndex;
    private View view;
    /**
     * Section blocks from the supermarket response. initdata only appends to this list, so any
     * reload must clear it first or the sections would be built from old and new blocks together.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    /**
     * Backing list shared with likeRecyclerViewAdapter. It is changed in place and the adapter is
     * then notified, so it must not be reassigned to a new list.
     */
    private List<Head_Like.DataEntity.ItemsEntity> ls = new ArrayList<>();
    /**
     * Guess-you-like page sent as the "page" parameter; it starts at 1, pull-up increments it and
     * pull-down resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    public View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_supermarket, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        // Binds the message badge text view before the layout is returned, so the badge is set up
        // even while the loading view is showing.
        BroadcastManager.show(getActivity(), tv_message);
        hold(view, R.id.tq_conner);
        // The loading view stays until initdata's callback switches to the data view or the error
        // view.
        mVaryViewHelper.showLoadingView();
        return view;
    }

    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Empties the like list and notifies at once, so the grid shows no stale rows
                // while page 1 reloads.
                ls.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                pageIndex = 1;
                initLike();
                // Cleared before initdata because initdata appends; this keeps each banner dot and
                // grid from being built from duplicated blocks.
                list.clear();
                tv_more.setVisibility(View.GONE);
                // Restores pull-up paging, which initLike's error path turns off by switching to
                // PULL_FROM_START, and hides the hint that path showed.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request, so the first pull-up asks for page 2. The
                // value is not rolled back if that request fails.
                pageIndex++;
                initLike();
            }
        });

    }


    @Override
    public void initview() {
        super.initview();
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        p1 = (LinearLayout) view.findViewById(R.id.per_linear_01);
        p2 = (LinearLayout) view.findViewById(R.id.per_linear_02);
        editText = (EditText) view.findViewById(R.id.head_center);
        editText.setOnClickListener(this);
        // TYPE_NULL keeps the soft keyboard from opening, so the field behaves like a button whose
        // click goes to SearchActivity through onClick.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(true);
        editText.requestFocus();
        viewPager = (LoopViewPager) view.findViewById(R.id.sup_vp);
        iv_today = (TextView) view.findViewById(R.id.sup_iv_today);
        iv_price = (TextView) view.findViewById(R.id.sup_iv_price);
        iv_shop = (TextView) view.findViewById(R.id.sup_iv_shop);
        iv_ticket = (TextView) view.findViewById(R.id.sup_iv_ticket);
        iv_like = (ImageView) view.findViewById(R.id.sup_iv_like);
        grd_today = (MyGridView) view.findViewById(R.id.sup_grd_today);
        grd_shop = (MyGridView) view.findViewById(R.id.sup_grd_shop);
        grd_ticket = (MyGridView) view.findViewById(R.id.sup_grd_ticket);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        view.findViewById(R.id.sup_iv_return).setOnClickListener(this);
        view.findViewById(R.id.sup_fenlei).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.sup_rv_price);
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.sup_swip);
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        initreflush();
        linearLayout = (LinearLayout) view.findViewById(R.id.super_linear);
        view.findViewById(R.id.sup_message).setOnClickListener(this);
        // Requests page 1 of guess-you-like. Its success callback appends to ls and notifies
        // likeRecyclerViewAdapter, which is created a few lines below.
        initLike();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(ls, MyApplicaton.context);
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        // Scrolling of the like grid is turned off; the outer PullToRefreshScrollView is the
        // container the user scrolls.
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // R.string.ten is parsed with Integer.valueOf, so that resource must hold a plain integer
        // or this line throws NumberFormatException.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 20, 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // position indexes ls directly, so ls must stay in the order the adapter displays
                // it.
                intent.putExtra("goods_id", ls.get(position).getId());
                startActivity(intent);
            }
        });

    }

    @Override
    public void initdata() {
        super.initdata();
        // The token comes from the "tokens" preference; when none was saved, the empty-string
        // default is sent.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/superMarket/rest", getActivity());
        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "================" + result);
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();
                // Appended, not replaced. Callers that reload must clear list first, as the
                // pull-down handler does before calling initdata.
                list.addAll(data);
                // Sections are built before the data view replaces the loading view, so the user
                // never sees empty section headers.
                successView();
                mVaryViewHelper.showDataView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the error view is shown; list keeps whatever it held before.
                mVaryViewHelper.showErrorView();
            }
        });


    }

    private void successView() {
        // Each builder scans the whole list for its own key. The order of blocks in the response
        // doesn't matter, a missing key leaves that section untouched, and if a key appears twice
        // the later block's adapter replaces the earlier one.
        initPager();
        initToday();
        initprice();
        initShop();
        initTicket();
    }

    private void initLike() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest", getActivity());
        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        // Channel 102 is the same channel id that onClick passes to SearchActivity.
        params.addBodyParameter("channel_id", "102");
        params.addBodyParameter("page", String.valueOf(pageIndex));
        Log.d(TAG, "===========initLike: " + pageIndex);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // A response without data adds nothing but still reaches onRefreshComplete below.
                if (head_like.getData() != null) {
                    // Only a scheme is prepended to this image path, unlike the section images,
                    // which get a full host prefix.
                    x.image().bind(iv_like, "https:" + head_like.getData().getImg());
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    ls.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                // Runs on success whether or not data was present, so the pull indicator doesn't
                // stay spinning.
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On any request failure the "more" hint is shown and the mode drops to
                // pull-from-start only, which stops further pull-up paging until a pull-down
                // restores BOTH.
                tv_more.setVisibility(View.VISIBLE);
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void initTicket() {
        for (int i = 0; i < list.size(); i++) {
            // getKey() is called with equals on the block's key, so a block whose key is null
            // throws NullPointerException here; a block with null items is skipped.
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                // The coupon panel p2 stays hidden unless a coupons block with items is found.
                p2.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                iv_ticket.setText(list.get(i).getChannel());

                grd_ticket.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // The string is parsed as an int and divided by 100 with integer division,
                        // so "1550" shows as "15" and "99" shows as "0"; a non-numeric value
                        // throws NumberFormatException.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Keeps the first ten characters of each time string; a shorter string
                        // throws StringIndexOutOfBoundsException.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));
                        // The full (threshold) price goes through the same integer division, so
                        // "10000" shows as "满100".
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                        Horder.Color(holder);
                    }
                });
                grd_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), Factory_SellActivity.class);
                        // Every coupon tap sends the fixed value 9 as "id", together with the
                        // tapped coupon's id.
                        intent.putExtra("id", 9);
                        // items is the final list captured from the matching block, so position
                        // maps into that block, not into list.
                        intent.putExtra("ticket_id", items.get(position).getCoupons_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void initShop() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("goodshop") && list.get(i).getItems() != null) {
                // The shop panel p1 is made visible only when a goodshop block with items exists.
                p1.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                iv_shop.setText(list.get(i).getChannel());
                grd_shop.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                        TextView textView = (TextView) holder.getView(R.id.iv_adapter_grid_text);
                        textView.setTextColor(Color.GRAY);
                        // Each cell decodes at 560x560 with FIT_XY, skips GIF animation, uses
                        // RGB_565 (two bytes per pixel instead of four for ARGB_8888) and shows
                        // nopic both while loading and on failure.
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(),
                                new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                                        .setSize(560, 560)
                                        .setLoadingDrawableId(R.drawable.nopic)
                                        .setIgnoreGif(true)
                                        .setFailureDrawableId(R.drawable.nopic)
                                        .setConfig(Bitmap.Config.RGB_565)
                                        .build());
                    }
                });
                grd_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        intent.putExtra("shop_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }

        }
    }


    private void initprice() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("lower") && list.get(i).getItems() != null) {
                // A horizontal LinearLayoutManager turns this RecyclerView into a sideways strip;
                // it is set only when a lower block exists.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                iv_price.setText(list.get(i).getChannel());
                SuperRecyclerViewAdapter adapter = new SuperRecyclerViewAdapter(items, getActivity());
                recyclerView.setAdapter(adapter);
                // Tapping an item opens GoodDetailActivity with that item's id as goods_id.
                adapter.setOnItemClickLitener(new SuperRecyclerViewAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                        intent.putExtra("goods_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });

            }
        }
    }

    private void initToday() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("everyday") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                iv_today.setText(list.get(i).getChannel());
                grd_today.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_mum) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // The name is prefixed with a four-character tag, "[必备]".
                        SpannableString sp = new SpannableString("[必备]" + items.getShort_name());
                        // Span 0 to 4 covers exactly the four prefix characters, so only the tag
                        // turns red. EXCLUSIVE_INCLUSIVE would also colour text inserted right
                        // after it.
                        sp.setSpan(new ForegroundColorSpan(Color.RED), 0, 4,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.setText(R.id.iv_adapter_grid_text, sp);
                        holder.setText(R.id.iv_adapter_grid_price, "￥" + CommonUtils.getPricef(items.getPrice()));
                        TextView textView = (TextView) holder.getView(R.id.iv_adapter_grid_price);
                        textView.setTextColor(Color.RED);
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        // Resizes the image view through ImageUtils before the image is bound, so
                        // each cell's height is set before loading.
                        ImageUtils.remeasureViewWithHeight(imageView, 3, 2, 2);
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);
                    }

                });
                grd_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                        intent.putExtra("goods_id", items.get(position).getId());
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
                viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, getActivity()) {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpagers, null);
                        final ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        // The image and the click handler are each skipped when their field is
                        // null, leaving a blank page or a page that ignores taps.
                        if (items.get(position).getImg() != null) {
                            x.image().bind(i1, "https://img.shop.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        }
                        if (items.get(position).getLink_type() != null) {
                            i1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // link_type selects the target: "1" opens goods detail, "2"
                                    // opens a shop and "3" opens a web page, with link passed as
                                    // the extra each time; any other value does nothing.
                                    if (items.get(position).getLink_type().equals("1")) {
                                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                                        intent.putExtra("goods_id", items.get(position).getLink());
                                        startActivity(intent);
                                    }
                                    if (items.get(position).getLink_type().equals("2")) {
                                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                                        intent.putExtra("shop_id", items.get(position).getLink());
                                        startActivity(intent);
                                    }
                                    if (items.get(position).getLink_type().equals("3")) {
                                        Intent intent = new Intent(getActivity(), ViewPager_WebActivity.class);
                                        intent.putExtra("web", items.get(position).getLink());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        // The page must be added to the container and then returned, since the
                        // pager uses the returned object to track the page.
                        container.addView(view);
                        return view;
                    }
                });
                // The dot row is cleared first, so rebuilding after a pull-down doesn't double the
                // dots.
                ll_tabdetail_points.removeAllViews();
                // One dot per banner item, each spaced 10 pixels from its left neighbour and
                // starting enabled.
                for (int z = 0; z < items.size(); z++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setBackgroundResource(R.drawable.se_dot);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    param.leftMargin = 10;
                    imageView.setLayoutParams(param);
                    //设置该Imageview是否响应点击事件
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);
                }

                // The guard is needed because getChildAt(0) returns null when there are no
                // banners. With three banners the dots start as disabled, enabled, enabled, and
                // the disabled dot marks page 0.
                if (!items.isEmpty()) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Reset together with the dots so it points at child 0, the dot just disabled.
                prePointIndex = 0;
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Example: moving from page 0 to page 2 re-enables dot 0, disables dot 2
                        // and stores 2. The position must be below the dot count, or getChildAt
                        // returns null.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_center:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The search screen gets the same channel id, 102, that this fragment uses for
                // guess-you-like.
                intent.putExtra("channel_id", "102");
                startActivity(intent);
                break;
            case R.id.sup_iv_return:
                // Finishes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.sup_message:
                // With no stored member_id the message button opens LoginActivity; otherwise it
                // opens MyMessageActivity.
                if (SharepreferenceUtil.getString(getActivity(), "member_id") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            case R.id.sup_fenlei:
                startActivity(new Intent(getActivity(), Super_CategoryActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pager's image timer task so it doesn't keep running after the fragment is
        // destroyed.
        viewPager.stopImageTimerTask();
        grd_like.removeAllViews();
        recyclerView.removeAllViews();
        // The inflated root is dropped here; getview assigns a new one if it runs again.
        view = null;
        viewPager.removeAllViews();
        linearLayout.removeAllViews();
        refreshLayout.removeAllViews();
        // System.gc only requests a collection; the runtime decides whether and when one runs.
        System.gc();
    }
}
