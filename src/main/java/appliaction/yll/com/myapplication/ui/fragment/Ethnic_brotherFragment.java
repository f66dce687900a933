/*
 * Builds a storefront screen from two network requests: one returns a list of keyed sections that
 * fill a banner pager with page dots, several grids, a horizontal list and coupon and shop blocks,
 * and a second, paged request fills a "guess you like" list. getview inflates the layout and shows
 * a loading state, initview binds the views, wires pull-to-refresh and starts the first like
 * request, and initdata fetches the sections. On success, successView hands the shared list to
 * each section builder, and each builder scans it for its own key. Pulling down clears both lists
 * and reloads everything from page 1. Pulling up appends the next like page.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import appliaction.yll.com.myapplication.ui.adapter.EleRecyclerViewAdapter_02;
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
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Ethnic_brotherFragment extends BaseFragment {
    /**
     * Root view inflated in getview; initview and the section builders find their views through
     * it, so getview has to run before initview.
     */
    private View view;
    private RecyclerView recyclerView, grd_like;
    private LinearLayout ll_tabdetail_points;
    private ImageView iv_like;
    private LoopViewPager viewPager;
    private MyGridView grd_wang, grd_cheap, grd_category_01, grd_buy, grd_category;
    /**
     * Index of the dot that is currently disabled; onPageSelected re-enables this dot before
     * disabling the newly selected one.
     */
    private int prePointIndex;

    private RelativeLayout iv_return;
    private String TAG = "Electrical_CityFragment";
    private PullToRefreshScrollView refreshLayout;
    private TextView tv_more;
    private LinearLayout shopSection;
    private LinearLayout ticketSection;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Sections from the section request; each success appends here, and pull-down clears it first,
     * so one response's sections are present at a time.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    /**
     * Backing list shared with likeRecyclerViewAdapter; every like page appends to it, and it is
     * cleared only on pull-down.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems = new ArrayList<>();
    /**
     * One-based page number that initX3 sends; pull-up increments it before requesting, and
     * pull-down resets it to 1.
     */
    private int page = 1;

    @Override
    public View getview() {

        view = View.inflate(MyApplicaton.context, R.layout.fragment_ethnic_brother, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        hold(view, R.id.tq_conner);
        // The loading view stays up until initdata's callback switches to the data view or the
        // error view.
        mVaryViewHelper.showLoadingView();
        return view;
    }

    /**
     * Pull-down reloads the sections and the first like page; pull-up only requests the next like
     * page.
     */
    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The like list is emptied and the adapter told at once, so stale rows vanish and
                // page 1 is not appended after older pages.
                likeItems.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                // The reset must come before initLike, because initX3 reads page when it builds
                // its parameters.
                page = 1;
                initLike();
                // Clearing before initdata keeps sections from duplicating; it also drops the item
                // lists that initCategory has already trimmed.
                list.clear();
                tv_more.setVisibility(View.GONE);
                // A failed like request narrows the mode to PULL_FROM_START, which disables
                // pull-up; a pull-down restores both directions.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);

                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after the first load page is 1, so the first pull-up requests page 2
                // and appends its items to likeItems.
                page++;
                initX3();

            }
        });
    }

    @Override
    public void initview() {
        super.initview();
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        shopSection = (LinearLayout) view.findViewById(R.id.per_linear_01);
        ticketSection = (LinearLayout) view.findViewById(R.id.per_linear_02);

        iv_return = (RelativeLayout) view.findViewById(R.id.ele_iv_return);
        // This click and the one on ele_iv_return go to this fragment's onClick.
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
        // The listener is only triggered by a user pull, so tv_more, which is assigned below, is
        // set before any callback can read it.
        initreflush();
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);

        // This only starts an asynchronous request; its callback uses likeRecyclerViewAdapter,
        // which is assigned on the next line, before the callback can be delivered.
        initLike();
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems, MyApplicaton.context);

        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        // With scrolling switched off, the like list does not scroll on its own.
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // Both spacing values come from a string resource parsed with Integer.valueOf, so that
        // resource must hold a decimal integer or NumberFormatException is thrown.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), Integer.valueOf(getString(R.string.ten)), 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // position indexes likeItems, the same list the adapter displays, so it stays
                // valid while both agree.
                intent.putExtra("goods_id", likeItems.get(position).getId());
                startActivity(intent);

            }
        });

    }

    @Override
    public void initdata() {
        super.initdata();

        // The stored token is read under "tokens" with an empty-string default and sent as a body
        // parameter.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/National/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "=========onSuccess: " + result);
                // If getData() returns null, the addAll below throws NullPointerException.
                Factory_Mode factory_mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = factory_mode.getData();

                // Sections are appended, not replaced; duplicates are avoided only because
                // pull-down clears list before this request.
                list.addAll(data);
                // The sections are filled before showDataView, so the screen appears already
                // populated.
                successView();

                mVaryViewHelper.showDataView();
                // This ends the pull indicator for both the first load and pull-down refreshes.
                refreshLayout.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // On failure, list keeps whatever it held, which after a pull-down is nothing.
                mVaryViewHelper.showErrorView();
                refreshLayout.onRefreshComplete();

            }
        });
    }


    /**
     * Each builder loops over the whole list for its key; a missing key, or one with null items,
     * leaves that section untouched. shopSection and ticketSection are only ever made visible
     * here, never hidden.
     */
    private void successView() {
        initPager();
        initWang();
        //热门分类
        initCategory();
        //热卖商品
        initBuy();
        //优选商家
        initShop();
        //会员领券
        initTicket();


    }


    //猜你喜欢
    private void initLike() {
        // Delegates to initX3, which requests whichever page is current.
        initX3();


    }

    /**
     * Fills the coupon grid from the "coupons" section; if the key appears more than once, each
     * match rebinds the grid, so the last match wins. The other builders behave the same way.
     */
    private void initTicket() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                ticketSection.setVisibility(View.VISIBLE);

                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_cheap.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Prices are integer strings in hundredths, and integer division
                        // truncates: "1999" shows as "19". A decimal or empty string makes
                        // parseInt throw.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));

                        // Only the first ten characters are shown; a shorter string throws
                        // StringIndexOutOfBoundsException.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));

                        // The threshold amount gets the same truncating division, after a "满"
                        // prefix.
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                        Horder.Color(holder);


                    }
                });

                grd_cheap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        // A fixed id of 9 is sent along with the selected coupon's id.
                        intent.putExtra("id", 9);
                        // items is the list captured for this section, so the grid position maps
                        // straight onto the coupon that was tapped.
                        intent.putExtra("ticket_id", items.get(position).getCoupons_id());
                        startActivity(intent);

                    }
                });
            }
        }
    }


    /**
     * Fills grd_buy with shops from the "goodshop" section and opens the shop page for a tapped
     * cell.
     */
    private void initShop() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("goodshop") && list.get(i).getItems() != null) {
                shopSection.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_buy.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                        ((TextView) holder.getView(R.id.iv_adapter_grid_text)).setGravity(Gravity.CENTER);


                        // No image is requested when img is null.
                        if (items.getImg() != null) {
                            holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);
                        }
                    }
                });
                grd_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        // The shop's id goes as "shop_id"; the banner's link type "2" uses the
                        // same key.
                        intent.putExtra("shop_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }


    }


    /**
     * Shows the "salegoods" items in a horizontal list; each matching section builds a new layout
     * manager and adapter.
     */
    private void initBuy() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("salegoods") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                EleRecyclerViewAdapter_02 adapter = new EleRecyclerViewAdapter_02(items, MyApplicaton.context);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickLitener(new EleRecyclerViewAdapter_02.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        // The tapped position indexes the same items list the adapter was given.
                        intent.putExtra("goods_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }

    }


    /**
     * Splits the "hotclassify" section into two grids: the first two items go to grd_category, and
     * the rest go to grd_category_01.
     */
    private void initCategory() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("hotclassify") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();

                // Example: with 6 items, list1 gets items 0 and 1, and items keeps the original
                // items 2 to 5 at positions 0 to 3.
                final ArrayList<Factory_Mode.Data.Items> list1 = new ArrayList<>();
                //前两项移入 list1，其余留在 items
                Iterator<Factory_Mode.Data.Items> it = items.listIterator();

                // This needs at least two items; with fewer, it.next() throws
                // NoSuchElementException. remove() changes the list stored inside list itself, so
                // the split must run only once per response.
                for (int x = 0; x < 2; x++) {
                    list1.add(it.next());
                    it.remove();

                }
                grd_category.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(list1, MyApplicaton.context, R.layout.item_city_cate_01) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getDescription());
                        // This call and the grd_category_01 call differ only in the first
                        // argument, 2 here and 4 there.
                        ImageUtils.remeasureViewWithHeight(holder.getView(R.id.iv_adapter_grid_pic), 2, 2, 2);

                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), new ImageOptions.Builder()
                                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                                .setSize(800, 800)
                                .setLoadingDrawableId(R.drawable.nopic)
                                .setIgnoreGif(true)
                                .setConfig(Bitmap.Config.RGB_565)
                                .build());
                    }
                });


                grd_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                        // Positions in this grid index list1, the two moved items, not items.
                        intent.putExtra("haha", list1.get(position).getDescription());
                        startActivity(intent);
                    }
                });


                // items no longer holds the two moved entries, so this grid shows only the
                // remainder.
                grd_category_01.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_city_cate) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getDescription());
                        ImageUtils.remeasureViewWithHeight(holder.getView(R.id.iv_adapter_grid_pic), 4, 2, 2);

                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);

                    }
                });


                grd_category_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);

                        // A tapped category's description is passed under "haha" to the search
                        // screen, the same as in the first grid.
                        intent.putExtra("haha", items.get(position).getDescription());

                        startActivity(intent);
                    }
                });

            }
        }


    }


    /**
     * Fills grd_wang from the "hotgoods" section and opens the goods detail page for a tapped
     * cell.
     */
    private void initWang() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("hotgoods") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                grd_wang.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_mum) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getShort_name());
                        // The price text is whatever CommonUtils.getPricef returns, with a "￥"
                        // prefix.
                        holder.setText(R.id.iv_adapter_grid_price, "￥" + CommonUtils.getPricef(items.getPrice()));

                        TextView textView = (TextView) holder.getView(R.id.iv_adapter_grid_price);
                        // The price color is set on every bind, so each displayed cell gets it.
                        textView.setTextColor(Color.parseColor("#FF7900"));

                        ImageUtils.remeasureViewWithHeight((ImageView) holder.getView(R.id.iv_adapter_grid_pic), 3, 2, 2);

                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.shop.example/" + items.getImg(), MyApplicaton.options_f);

                    }
                });


                grd_wang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                        intent.putExtra("goods_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });


            }
        }


    }

    /**
     * Builds the banner from the "banner" section: one page and one indicator dot for each item.
     */
    private void initPager() {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();

                viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {


                    @Override
                    public Object instantiateItem(ViewGroup container1, final int position) {


                        // Inflated without a parent, because the PagerAdapter contract makes
                        // instantiateItem add the page to the container itself, and it returns the
                        // view as the page's key.
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);

                        // A null img leaves the page without an image.
                        if (items.get(position).getImg() != null) {
                            x.image().bind(i1, "https://img.shop.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        }


                        // Without a link type, the banner image gets no click listener.
                        if (items.get(position).getLink_type() != null) {
                            i1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The three checks are independent string comparisons: "1"
                                    // opens goods, "2" a shop, "3" a web page, and any other value
                                    // does nothing.
                                    if (items.get(position).getLink_type().equals("1")) {

                                        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                                        intent.putExtra("goods_id", items.get(position).getLink());
                                        Log.d(TAG, "===================onClick: " + items.get(position).getLink());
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


                        container1.addView(view);

                        return view;

                    }
                });

                // Old dots are removed first, so a refresh does not stack a second set after the
                // first.
                ll_tabdetail_points.removeAllViews();

                // One dot per banner item; dots are in the same order as the pages, so a page
                // index is also a dot index.
                for (int z = 0; z < items.size(); z++) {

                    ImageView imageView = new ImageView(MyApplicaton.context);

                    imageView.setBackgroundResource(R.drawable.se_dot);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    //初始占位距离
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params);
                    // Every dot starts enabled, which marks it as not current.
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);

                }
                // The dot with enabled=false marks the current page; an empty banner list has no dot.
                if (!items.isEmpty()) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Reset with the dots, so the first onPageSelected re-enables dot 0.
                prePointIndex = 0;


                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {


                        // position is used directly as a dot index, so it must fall in
                        // 0..items.size()-1; getChildAt returns null outside that range and the
                        // call throws.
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
     * Requests one page of the like list for a fixed channel and appends it; on failure it stops
     * further pull-up loading.
     */
    private void initX3() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/GuessLike/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("channel_id", "107");

        // The current page is read here, which is why callers set page before calling this method.
        params.addBodyParameter("page", String.valueOf(page));
        Log.d(TAG, "================initX3: " + page);

        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // The image path is prefixed with "https:", so img is expected to start with "//".
                x.image().bind(iv_like, "https:" + head_like.getData().getImg());
                List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                // A null item list adds nothing, but the refresh indicator is still completed
                // below.
                if (items != null) {
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();

                }
                refreshLayout.onRefreshComplete();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                // Any failure, including on page 1, shows tv_more and limits pulling to the top;
                // only a pull-down sets the mode back to BOTH.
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
                // The back control closes the hosting activity, not just this fragment.
                getActivity().finish();

                break;
            case R.id.el_message:
                // With no stored member_id the login screen opens instead, and the return skips
                // opening the messages screen.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                    return;

                }
                startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));


                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the pager's image timer task so it does not keep running after the fragment is
        // gone.
        viewPager.stopImageTimerTask();
        grd_like.removeAllViews();
        ll_tabdetail_points.removeAllViews();
        viewPager.removeAllViews();

        // A null token removes every pending callback and message on the shared application
        // handler, including ones posted by other screens.
        MyApplicaton.mHandler.removeCallbacksAndMessages(null);
        // System.gc only asks the runtime to collect; it does not force collection.
        System.gc();
    }

}
