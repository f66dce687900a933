/*
 * Builds a shopping home screen from two requests: one returns keyed sections (banner, hot market,
 * high-grade shops, coupons) and the other returns paged guess-you-like goods. getview inflates
 * the root into view, and initview then reads that root to find widgets, set up pull-to-refresh
 * and the two-column like grid, and send the first like request. initdata fetches the sections
 * into list, and successView scans list by key to fill each block. list, likeItems and page are
 * shared by the request callbacks and the refresh listener: pull-down clears both lists and
 * reloads everything from page 1, while pull-up only appends the next like page.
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
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.activity.ShopActivity;
import appliaction.yll.com.myapplication.ui.activity.ViewPager_WebActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.LikeRecyclerViewAdapter;
import appliaction.yll.com.myapplication.ui.adapter.Pageadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.view.LoopViewPager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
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

/**
 * 个体界面
 */
public class PersonalFragment extends BaseFragment {
    private MyGridView grd_hot_shi;
    private MyGridView grd_hot;
    private MyGridView grd_cheap;
    private RecyclerView recyclerView;
    private TextView tv_hot;
    private TextView tv_you;
    private TextView tv_ticket;
    private MyGridView grd_fac;
    private PullToRefreshScrollView refreshLayout;
    private LoopViewPager viewPager;
    private LinearLayout ll_tabdetail_points;
    private RecyclerView grd_like;
    /**
     * Number of the guess-like page most recently requested, starting at 1; pull-up raises it,
     * pull-down resets it, and an empty response on a later page steps it back.
     */
    private int page = 1;
    private TextView tv_more;
    private LinearLayout p1;
    private LinearLayout p2;
    /**
     * Sections from the section request, each found by its getKey value; successful responses are
     * appended here, and only pull-down clears it.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    /**
     * Backing list handed to likeRecyclerViewAdapter and changed in place, so every change must be
     * followed by notifyDataSetChanged; click positions index into it directly.
     */
    private List<Head_Like.DataEntity.ItemsEntity> likeItems = new ArrayList<>();
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Index of the dot that is currently disabled, meaning the banner page on screen;
     * onPageSelected re-enables it before disabling the new one.
     */
    private int prePointIndex;
    private ImageView tv_like;
    /**
     * Root layout set by getview; initview and every find below read it, so getview must run
     * before initview.
     */
    private View view;

    @Override
    public View getview() {
        // Inflates the root and shows the loading state, which initdata later replaces with the
        // data view on success or the error view on failure.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_personal, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        hold(view, R.id.tq_conner);
        mVaryViewHelper.showLoadingView();
        return view;
    }

    /**
     * Pull-down rebuilds both the like grid and all sections from scratch, while pull-up only
     * fetches one more like page and appends it.
     */
    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is cleared and the adapter notified together, so the grid never shows
                // positions that no longer exist; page is then reset so initLike asks for page 1.
                likeItems.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                page = 1;
                initLike();
                // Without clearing, the new sections would be appended after the old ones and each
                // init method would bind a block once per copy, with the last match winning.
                list.clear();
                // Undoes what initLike's onError does, hiding the more label and allowing pull-up
                // again.
                tv_more.setVisibility(View.GONE);
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Asks for the next page; its items are appended to likeItems rather than
                // replacing them.
                page = page + 1;
                initLike();
            }
        });

    }

    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.per_message).setOnClickListener(this);
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
        p1 = (LinearLayout) view.findViewById(R.id.per_linear_01);
        p2 = (LinearLayout) view.findViewById(R.id.per_linear_02);
        viewPager = (LoopViewPager) view.findViewById(R.id.sup_vp);
        grd_hot = (MyGridView) view.findViewById(R.id.per_grd_hot);
        grd_hot_shi = (MyGridView) view.findViewById(R.id.per_grd_hot_shi);
        grd_cheap = (MyGridView) view.findViewById(R.id.per_grd_cheap);
        grd_like = (RecyclerView) view.findViewById(R.id.head_like);
        grd_fac = (MyGridView) view.findViewById(R.id.per_grd_tuijian);
        tv_hot = (TextView) view.findViewById(R.id.per_iv_hot);
        tv_you = (TextView) view.findViewById(R.id.per_iv_you);
        tv_ticket = (TextView) view.findViewById(R.id.per_iv_ticket);
        tv_like = (ImageView) view.findViewById(R.id.per_iv_like);
        view.findViewById(R.id.per_iv_return).setOnClickListener(this);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.per_swip);
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        //添加刷新
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        initreflush();
        initLike();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplicaton.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(likeItems, MyApplicaton.context);
        // Two columns, matching the 2 passed to RecyclerViewItemDecoration below.
        RecyclerViews gridLayoutManager = new RecyclerViews(MyApplicaton.context, 2);
        gridLayoutManager.setScrollEnabled(false);
        grd_like.setLayoutManager(gridLayoutManager);
        // The spacing comes from a string resource parsed with Integer.valueOf, so a non-numeric
        // string there throws NumberFormatException.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3",
                Integer.valueOf(getString(R.string.ten)), 20, 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // The position maps straight into likeItems, the same list the adapter draws from.
                intent.putExtra("goods_id", likeItems.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initdata() {
        super.initdata();
        // Sends the token saved under "tokens", or an empty string when none is stored.
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/Single/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Factory_Mode fac = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> data = fac.getData();
                // Sections are appended, not replaced; the pull-down handler clears list before
                // calling here, which keeps each key present only once.
                list.addAll(data);
                // Sections are bound before the data view replaces the loading view, and then the
                // refresh spinner is ended.
                successView();
                mVaryViewHelper.showDataView();
                refreshLayout.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed section load shows the error view and still ends the refresh spinner,
                // so the pull gesture does not hang.
                mVaryViewHelper.showErrorView();
                refreshLayout.onRefreshComplete();
            }
        });


    }

    private void successView() {
        initPager();
        initHot();
        initfactory();
        initTicket();
    }

    /**
     * Requests one page of guessed-like goods using the current page value; results append to
     * likeItems, so the caller decides whether to clear first.
     */
    private void initLike() {
        RequestParams params = Netutil.x_params("https://api.mall.example/V2/GuessLike/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("channel_id", "99");
        params.addBodyParameter("page", String.valueOf(page));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like head_like = JSONUtils.parseJSON(result, Head_Like.class);
                // Refresh is marked complete whether or not data is present.
                if (head_like.getData() != null) {
                    // The header image URL is formed by prefixing only the scheme to the returned
                    // img value.
                    x.image().bind(tv_like, "https:" + head_like.getData().getImg());
                    Log.d("111", "====个体onSuccess: " + head_like.getData().toString());
                    List<Head_Like.DataEntity.ItemsEntity> items = head_like.getData().getItems();
                    // Appending is what makes pull-up paging work: page 2 adds its items after
                    // those of page 1.
                    likeItems.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                } else if (page > 1) {
                    // Null data on a later page steps page back, so the next pull-up asks for the
                    // same page again; for example, if page 3 comes back empty, page returns to 2
                    // and the next pull-up asks for 3 again. Page 1 is never lowered.
                    page = page - 1;
                }
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failed request the more label is shown and pull-up is disabled; only a
                // pull-down, which restores Mode.BOTH, can bring paging back.
                tv_more.setVisibility(View.VISIBLE);
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshLayout.onRefreshComplete();
            }
        });

    }

    /**
     * Fills the coupon block from the "coupons" section; p2 becomes visible only when that section
     * exists and has items, and otherwise its visibility is left unchanged.
     */
    private void initTicket() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                p2.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                tv_ticket.setText(list.get(i).getChannel());
                grd_cheap.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // Integer division drops the remainder, so "2550" shows as 25; a value
                        // that is not a whole number throws NumberFormatException.
                        int fullp = Integer.parseInt(items.getDiscount_price()) / 100;
                        holder.setText(R.id.item_cheap_price, String.valueOf(fullp));
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Keeps the first ten characters of each time string; a string shorter
                        // than ten throws StringIndexOutOfBoundsException.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));
                        int full = Integer.parseInt(items.getFull_price()) / 100;
                        // The full price is divided by 100 in the same way and shown after the 满
                        // prefix.
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(full));
                        holder.setImageByUrl(R.id.item_cheap_view, items.getImg(), MyApplicaton.options_f);

                        Horder.Color(holder);
                    }
                });
                grd_cheap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        intent.putExtra("id", 9);
                        // The captured items list is the one this adapter shows, so the click
                        // position picks the same coupon.
                        intent.putExtra("ticket_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Fills the high-grade shop block from the "highGrade" section; p1 becomes visible only when
     * that section is found with items.
     */
    private void initfactory() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("highGrade") && list.get(i).getItems() != null) {
                p1.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                tv_you.setText(list.get(i).getChannel());
                grd_fac.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        if (items.getShort_name() != null)
                            holder.setText(R.id.iv_adapter_grid_text, items.getShort_name().toString());

                        ((TextView) holder.getView(R.id.iv_adapter_grid_text)).setTextColor(Color.GRAY);
                        // The image path from the server is appended to the image host to form the
                        // full URL.
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://img.mall.example/" + items.getImg(), MyApplicaton.options_f);
                    }
                });
                grd_fac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, ShopActivity.class);
                        // Opens the shop screen using the id of the tapped entry from the same
                        // captured items list.
                        intent.putExtra("shop_id", items.get(position).getId());
                        startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Splits the "hotMarket" section between two grids: grd_hot_shi gets the first two items and
     * grd_hot gets the rest.
     */
    private void initHot() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("hotMarket") && list.get(i).getItems() != null) {

                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                tv_hot.setText(list.get(i).getChannel());

                // The first two items are moved out of items through the iterator, so the section
                // list in list is changed in place; with six items, for example, grd_hot_shi shows
                // 2 and grd_hot shows 4.
                final ArrayList<Factory_Mode.Data.Items> list1 = new ArrayList<>();
                Iterator<Factory_Mode.Data.Items> it = items.listIterator();
                for (int x = 0; x < 2; x++) {
                    list1.add(it.next());
                    it.remove();
                }
                grd_hot_shi.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(list1, MyApplicaton.context, R.layout.item_person_hot) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getDescription());
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        ImageUtils.remeasureViewWithHeight(imageView, 2, 2, 2);
                        ImageUtils.setImageOptions(imageView, items.getImg(), 374, 374);
                    }
                });
                grd_hot_shi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                        // Passes the tapped item's description under the "haha" key, the same key
                        // grd_hot uses below.
                        intent.putExtra("haha", list1.get(position).getDescription());
                        startActivity(intent);
                    }
                });

                // items now holds only what was left after the first two were removed, so
                // positions here are offset from the server order by two.
                grd_hot.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_peerson_hot01) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        holder.setText(R.id.iv_adapter_grid_text, items.getDescription());
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
                        ImageUtils.remeasureViewWithHeight(imageView, 4, 2, 2);
                        ImageUtils.setImageOptions(imageView, items.getImg(), 186, 178);
                    }
                });
                grd_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                        intent.putExtra("haha", items.get(position).getDescription());
                        startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Builds the banner pager and its row of page dots from the "banner" section.
     */
    private void initPager() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                //轮播
                viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // Each page is inflated fresh, and its image is bound only when img is not
                        // null.
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        if (items.get(position).getImg() != null) {
                            x.image().bind(i1, "https://img.mall.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        }
                        // A tap listener is attached only when link_type is present; "1" opens
                        // goods detail, "2" opens a shop and "3" opens a web page, each receiving
                        // link under that screen's key, and any other value does nothing.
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
                        // The page must be added to the container here, because the returned view
                        // is what the pager shows for this position.
                        container.addView(view);
                        return view;
                    }
                });

                // Old dots are removed first so that a refresh does not leave two rows of dots.
                ll_tabdetail_points.removeAllViews();
                for (int z = 0; z < items.size(); z++) {

                    ImageView imageView = new ImageView(MyApplicaton.context);
                    imageView.setBackgroundResource(R.drawable.se_dot);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each dot is 10 px from the one before it; enabled means not the current
                    // page, and the se_dot drawable shows the difference.
                    params.leftMargin = 10;
                    imageView.setLayoutParams(params); // 设置点的大小
                    imageView.setEnabled(true);
                    ll_tabdetail_points.addView(imageView);

                }
                // The disabled dot marks the current page; an empty banner list has no dot.
                if (!items.isEmpty()) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Resets the tracker to match the dot that was just disabled, so the first page
                // change re-enables the right one.
                prePointIndex = 0;
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The old dot is re-enabled before the new one is disabled, so exactly one
                        // dot is marked at a time.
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
            // The return button closes the whole host activity, not just this fragment.
            case R.id.per_iv_return:
                getActivity().finish();
                break;
            case R.id.per_message:
                // A null member_id is treated as not logged in, so the user is sent to login
                // instead of the message screen.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    Intent intent = new Intent(MyApplicaton.context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyApplicaton.context, MyMessageActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pager's timer task before clearing the pager, dot row and like grid views.
        grd_like.removeAllViews();
        viewPager.stopImageTimerTask();
        ll_tabdetail_points.removeAllViews();
        viewPager.removeAllViews();
        System.gc();
    }
}
