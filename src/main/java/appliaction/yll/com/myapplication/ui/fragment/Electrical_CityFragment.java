/*
 * Builds a shop home screen from two HTTP endpoints and sends taps on its items to detail, shop,
 * search, coupon and web screens. initdata fetches a list of keyed sections, and successView hands
 * that list to one builder per key: banner, king, hotkind, special, goodshop and coupons. Each
 * builder fills one pager, grid or horizontal list. initX3 fetches one page of a recommendation
 * list at a time and appends it to ls, which backs a grid. The pull-to-refresh listener ties the
 * two together: pulling down clears list and ls and reloads from page 1, and pulling up fetches
 * the next page. initview reads the layout that getview inflates, so getview must run first.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPager_WebActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.EleRecyclerViewAdapter_01;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;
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
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Electrical_CityFragment extends BaseFragment {
    private PullToRefreshScrollView refreshLayout;
    private RelativeLayout iv_return;
    private LoopViewPager viewPager;
    private ImageView iv_like;
    private MyGridView grd_buy;
    private MyGridView grd_wang;
    private MyGridView grd_category;
    private MyGridView grd_category_01;
    private MyGridView grd_cheap;
    private RecyclerView recyclerView;
    private View view;
    private RecyclerView grd_like;
    private LinearLayout p1;
    private LinearLayout p2;
    private TextView tv_more;
    private LinearLayout ll_tabdetail_points;
    private String TAG = "Electrical_CityFragment";
    /**
     * Holds the sections from the main endpoint; initdata appends to it, so a pull-down clears it
     * before reloading.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Accumulates recommendation items across pages and is the list the recommendation adapter was
     * built on, so it is cleared and appended in place rather than replaced.
     */
    private List<Head_Like.DataEntity.ItemsEntity> ls = new ArrayList<>();
    /**
     * Index of the page dot currently disabled to mark the visible banner page; onPageSelected
     * re-enables it when the page changes.
     */
    private int prePointIndex;
    /**
     * Page number sent by initX3; starts at 1, grows by one per pull-up and is reset to 1 on
     * pull-down.
     */
    private int page = 1;

    @Override
    public View getview() {
        // Stored in the field because initview looks up every child through it and onDestroy
        // releases it.
        view = View.inflate(getActivity(), R.layout.fragment_electrical__city, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        hold(view, R.id.tq_conner);
        // Stays visible until the first initdata response swaps in the data view or the error
        // view.
        mVaryViewHelper.showLoadingView();
        return view;

    }

    /**
     * A pull-down reloads both the sections and the recommendations from the start; a pull-up
     * fetches only the next recommendation page.
     */
    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The grid is emptied and told so before the reload, so it does not keep showing
                // old items while page 1 is fetched.
                ls.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                page = 1;
                initLike();
                // Without this clear, initdata's addAll would duplicate every section, and the
                // builders would attach each section again.
                list.clear();
                tv_more.setVisibility(View.GONE);
                // Turns pull-up back on, since an initX3 error narrows the mode to pull-from-start
                // only.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request, so a first pull-up after the initial load asks
                // for page 2.
                page++;
                initX3();
            }
        });
    }

    @Override
    public void initview() {
        super.initview();
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        p1 = (LinearLayout) view.findViewById(R.id.per_linear_01);
        p2 = (LinearLayout) view.findViewById(R.id.per_linear_02);
        iv_return = (RelativeLayout) view.findViewById(R.id.ele_iv_return);
        view.findViewById(R.id.el_message).setOnClickListener(this);
        viewPager = (LoopViewPager) view.findViewById(R.id.sup_vp);
        iv_like = (ImageView) view.findViewById(R.id.ele_guess_like);
        grd_wang = (MyGridView) view.findViewById(R.id.ele_grd_dian_wan);
        grd_category = (MyGridView) view.findViewById(R.id.ele_grd_category);
        grd_category_01 = (MyGridView) view.findViewById(R.id.ele_grd_category_01);
        grd_buy = (MyGridView) view.findViewById(R.id.ele_grd_buy);
        grd_cheap = (MyGridView) view.findViewById(R.id.ele_grd_cheap);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        recyclerView = (RecyclerView) view.findViewById(R.id.ele_rv_shop);
        view.findViewById(R.id.ele_iv_return).setOnClickListener(this);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.ele_swip);
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        // The listener only reaches tv_more and the adapter when a refresh actually fires, so both
        // may still be assigned after this call.
        initreflush();
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        // Starts the first recommendation request before the adapter below exists; the
        // asynchronous callback relies on likeRecyclerViewAdapter being assigned by the time the
        // response is delivered.
        initLike();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(ls, MyApplicaton.context);
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // The R.string.ten resource must hold integer text, or Integer.valueOf throws while the
        // view is being set up.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 20, 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // position indexes ls directly, which works because the adapter was built on that
                // same list object.
                i.putExtra("goods_id", ls.get(position).getId());
                startActivity(i);
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();
        // The token comes from SPUtils with an empty string as the fallback and is sent in the
        // request parameters.
        RequestParams p = Netutil.x_params("https://api.shop.example/V2/EA/rest", getActivity());
        p.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        x.http().get(p, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The parsed sections are appended, not replacing list, so callers must clear list
                // first to avoid duplicates.
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();
                list.addAll(data);
                // Every builder re-scans the whole list, so each call rebuilds all sections from
                // the current contents.
                successView();
                mVaryViewHelper.showDataView();
                // Ends the pull animation on both the success and error paths; otherwise a
                // pull-down would stay spinning.
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();
                refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Each builder picks out its sections by key, so the order here only decides which views are
     * bound first.
     */
    private void successView() {
        initPager();
        initWang();
        initCategory();
        initBuy();
        initShop();
        initTicket();
    }

    private void initLike() {
        initX3();
    }

    /**
     * If several sections carry the "coupons" key, each replaces the grid's adapter, and the last
     * one shown wins.
     */
    private void initTicket() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                p2.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_cheap.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items data) {
                        // Discount and full prices arrive as integer text and are divided by 100
                        // with integer division, so "1999" shows as 19; text that is not an
                        // integer makes parseInt throw.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(data.getDiscount_price()) / 100));
                        holder.setText(R.id.item_cheap_title, data.getTitle());
                        // Keeps only the first ten characters of the start and end times, so each
                        // must be at least ten characters long.
                        holder.setText(R.id.item_cheap_start, data.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, data.getEnd_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(data.getFull_price()) / 100));
                        Horder.Color(holder);
                    }
                });
                grd_cheap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), Factory_SellActivity.class);
                        i.putExtra("id", 9);
                        // The click reads from the same items list the adapter shows, so the
                        // position maps to the tapped coupon.
                        i.putExtra("ticket_id", items.get(position).getCoupons_id());
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * The shop section is hidden by default and only becomes visible when a non-null "goodshop"
     * section arrives.
     */
    private void initShop() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("goodshop") && list.get(i).getItems() != null) {
                p1.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_buy.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items data) {
                        holder.setText(R.id.iv_adapter_grid_text, data.getShort_name());
                        ((TextView) holder.getView(R.id.iv_adapter_grid_text)).setGravity(Gravity.CENTER);
                        // The picture is only loaded when an image path is present; the text is
                        // set in every case.
                        if (data.getImg() != null) {
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                            Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + data.getImg(), 250, 250);
                        }
                    }
                });
                grd_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), ShopActivity.class);
                        // The shop id goes to ShopActivity under the same "shop_id" extra that
                        // banner links of type "2" use.
                        i.putExtra("shop_id", items.get(position).getId());
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * The "special" section becomes a horizontal list; a fresh layout manager and adapter are set
     * each time a matching section is found.
     */
    private void initBuy() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("special") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                EleRecyclerViewAdapter_01 eleRecyclerViewAdapter_01 = new EleRecyclerViewAdapter_01(items, getActivity());
                recyclerView.setAdapter(eleRecyclerViewAdapter_01);
                eleRecyclerViewAdapter_01.setOnItemClickLitener(new EleRecyclerViewAdapter_01.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent i = new Intent(getActivity(), GoodDetailActivity.class);
                        i.putExtra("goods_id", items.get(position).getId());
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Splits the "hotkind" section between two grids: with 10 items, the first 4 go to
     * grd_category through list1 and the remaining 6 stay in items for grd_category_01.
     */
    private void initCategory() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("hotkind") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                final ArrayList<Factory_Mode.Data.Items> list1 = new ArrayList<>();
                // the first four categories move to the upper grid, the rest stay for the lower one
                Iterator<Factory_Mode.Data.Items> it = items.listIterator();
                // Requires at least four items, since it.next() throws once the iterator runs out.
                // The removal edits the section's own list inside list, which is why it must be
                // rebuilt from a fresh response rather than split twice.
                for (int x = 0; x < 4; x++) {
                    list1.add(it.next());
                    it.remove();
                }
                grd_category.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(list1, getActivity(), R.layout.item_city_cate_01) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items data) {
                        holder.setText(R.id.iv_adapter_grid_text, data.getDescription());
                        holder.setVisibility(R.id.iv_adapter_grid_text, View.GONE);
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        ImageUtils.remeasureViewWithHeight(imageView, 2, 2, 2);
                        Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + data.getImg(), 800, 800);
                    }
                });
                grd_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), Search_DetailActivity.class);
                        // Each grid's click handler indexes the list that grid was built from:
                        // list1 here and the shortened items below. Both pass the description
                        // under the "haha" extra.
                        i.putExtra("haha", list1.get(position).getDescription());
                        startActivity(i);
                    }
                });
                grd_category_01.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_city_cate) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items data) {
                        holder.setText(R.id.iv_adapter_grid_text, data.getDescription());
                        holder.setVisibility(R.id.iv_adapter_grid_text, View.GONE);
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        ImageUtils.remeasureViewWithHeight(imageView, 4, 2, 2);
                        Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + data.getImg(), 230, 230);
                    }
                });
                grd_category_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), Search_DetailActivity.class);
                        i.putExtra("haha", items.get(position).getDescription());
                        startActivity(i);
                    }
                });

            }
        }
    }

    private void initWang() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("king") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                // The "king" section's grid opens GoodDetailActivity with the item id on tap, the
                // same target as the recommendation grid.
                grd_wang.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, getActivity(), R.layout.item_mum) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items data) {
                        holder.setText(R.id.iv_adapter_grid_text, data.getShort_name());
                        // The price text is formatted by CommonUtils.getPricef and prefixed with
                        // the yuan sign, then colored in code rather than in the layout.
                        holder.setText(R.id.iv_adapter_grid_price, "￥" + CommonUtils.getPricef(data.getPrice()));
                        TextView textView = (TextView) holder.getView(R.id.iv_adapter_grid_price);
                        textView.setTextColor(Color.parseColor("#2fb4e7"));
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        ImageUtils.remeasureViewWithHeight(imageView, 3, 2, 2);
                        Glide.Image(getActivity(), imageView, "https://i0.shop.example/" + data.getImg(), 280, 280);
                    }
                });
                grd_wang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(getActivity(), GoodDetailActivity.class);
                        i.putExtra("goods_id", items.get(position).getId());
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Binds the banner pager and builds one indicator dot per banner item; a page change keeps
     * exactly one dot disabled to mark the current page.
     */
    private void initPager() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, getActivity()) {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // Each page is inflated fresh, added to the container and returned as its
                        // own key, which the pager adapter needs to match pages to objects.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        if (items.get(position).getImg() != null) {
                            x.image().bind(i1, "https://i0.shop.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        }
                        // A click handler is attached only when link_type is present, so banners
                        // without one do nothing when tapped.
                        if (items.get(position).getLink_type() != null) {
                            i1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The three link types are checked independently: "1" opens a
                                    // goods detail, "2" a shop and "3" a web page, all passing
                                    // link as the id or address. Any other value does nothing.
                                    if (items.get(position).getLink_type().equals("1")) {
                                        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                                        intent.putExtra("goods_id", items.get(position).getLink());
                                        Log.d(TAG, "===================onClick: " + items.get(position).getLink());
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
                        container.addView(view);
                        return view;
                    }
                });
                // Clearing first keeps the dot count equal to the banner count when the pager is
                // rebuilt after a refresh.
                ll_tabdetail_points.removeAllViews();
                for (int z = 0; z < items.size(); z++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setBackgroundResource(R.drawable.se_dot);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // Spaces the dots 10 pixels apart; each dot starts enabled, and only the
                    // selected one is disabled.
                    params.leftMargin = 10; // 左边距

                    imageView.setLayoutParams(params);
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);
                }
                // The first dot is disabled to mark the current page; an empty banner list has no dot.
                if (!items.isEmpty()) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Reset to match the dot just disabled, so the next page change re-enables the
                // right one.
                prePointIndex = 0;
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Going from page 0 to page 2 re-enables dot 0, disables dot 2 and stores
                        // 2. This relies on position being a valid child index of the dot row.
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
     * Requests one recommendation page for the current page value; a success appends to ls, and an
     * error shows tv_more and turns off pull-up.
     */
    private void initX3() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest", getActivity());
        params.addBodyParameter("token", SPUtils.get(getActivity(), "tokens", "").toString());
        // The channel_id and page number are sent along with the token as body parameters on this
        // GET request.
        params.addBodyParameter("channel_id", "104");
        params.addBodyParameter("page", String.valueOf(page));
        Log.d(TAG, "================initX3: " + page);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // The header image address is built by putting "https:" in front of the img value
                // from the response.
                x.image().bind(iv_like, "https:" + head_like.getData().getImg());
                List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                // A null item list leaves ls unchanged, but the refresh is still completed below.
                if (items != null) {
                    ls.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // After an error, only a pull-down can load again, because that path restores
                // Mode.BOTH and hides tv_more.
                tv_more.setVisibility(View.VISIBLE);
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ele_iv_return:
                getActivity().finish();
                break;
            case R.id.el_message:
                // With no stored member_id, the message button opens the login screen instead of
                // the messages screen.
                if (SharepreferenceUtil.getString(getActivity(), "member_id") == null) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the looping pager's timer task before its views are released, so it does not keep
        // running after the fragment is destroyed.
        viewPager.stopImageTimerTask();
        grd_like.removeAllViews();
        recyclerView.removeAllViews();
        refreshLayout.removeAllViews();
        // Drops the inflated root, which getview will inflate again if the fragment's view is
        // rebuilt.
        view = null;
        System.gc();
    }
}
