/*
 * Builds a scrolling home screen from two HTTP GET endpoints fetched through xUtils. The blocks
 * are a looping banner, hot-market grids, a shop grid, a coupon grid and a paged like list.
 * initdata fetches one response whose sections are told apart by their key ("banner", "hotMarket",
 * "goodshop", "coupons"). On success they are appended to the shared list, and successView builds
 * each block from that list. initLike appends one page of like items to ls per call, using
 * pageNumber. Pull-up asks for the next page, while pull-down clears both lists and reloads from
 * page 1.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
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

public class Farm_songFragment extends BaseFragment {

    private View view;
    private LoopViewPager viewPager;
    /**
     * Index of the dot currently shown disabled; onPageSelected re-enables that child before
     * disabling the new one, so it has to stay a valid child index of ll_tabdetail_points.
     */
    private int prePointIndex;
    private LinearLayout ll_tabdetail_points;
    private MyGridView grd_hot;
    private MyGridView grd_hot_shi;
    private MyGridView grd_cheap;
    private RecyclerView grd_like;
    private ImageView tv_like;
    private MyGridView grd_fac;
    private TextView tv_hot;
    private TextView tv_you;
    private TextView tv_ticket;
    private PullToRefreshScrollView refreshLayout;
    private TextView tv_more;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout1;
    /**
     * Page of the like list that initLike requests next; starts at 1, goes up by one on each
     * pull-up and is set back to 1 on pull-down.
     */
    private int pageNumber = 1;
    private LikeRecyclerViewAdapter likeRecyclerViewAdapter;
    /**
     * Sections of the main response, appended on each initdata success; the block builders scan
     * all of it, so pull-down clears it before refetching.
     */
    private List<Factory_Mode.Data> list = new ArrayList<>();
    /**
     * Like items accumulated across pages; the RecyclerView adapter is built on this same list, so
     * it is changed in place and followed by notifyDataSetChanged.
     */
    private List<Head_Like.DataEntity.ItemsEntity> ls = new ArrayList<>();
    private RecyclerView recyclerView;


    @Override
    public View getview() {

        view = View.inflate(MyApplicaton.context, R.layout.fragment_farm_song, null);
        //信
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        // Hooks the message text view up to BroadcastManager for this activity.
        BroadcastManager.show(getActivity(), tv_message);

        hold(view,R.id.tq_conner);
        // The loading view stays up until initdata's callback switches to the data view or the
        // error view.
        mVaryViewHelper.showLoadingView();
        return view;
    }

    /**
     * Pull-down restarts both requests; pull-up only loads the next like page, since the main
     * sections are not paged.
     */
    private void initreflush() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Clearing and notifying together keeps the RecyclerView from holding positions
                // for items that are gone.
                ls.clear();
                likeRecyclerViewAdapter.notifyDataSetChanged();
                pageNumber = 1;
                initLike();
                // Emptied before initdata so the fresh sections replace the old ones instead of
                // being added beside them.
                list.clear();
                tv_more.setVisibility(View.GONE);
                // Turns pull-up back on, which initLike's error path switches off by setting
                // PULL_FROM_START.
                refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // After the first page, one pull-up requests page 2, and its items are appended to
                // ls.
                pageNumber++;
                initLike();
            }
        });
    }


    @Override
    public void initview() {
        super.initview();
        view.findViewById(R.id.per_message).setOnClickListener(this);
        ll_tabdetail_points = (LinearLayout) view.findViewById(R.id.ll_tabdetail_points);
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

        linearLayout = (LinearLayout) view.findViewById(R.id.farm_you);
        linearLayout1 = (LinearLayout) view.findViewById(R.id.farm_you_t);


        view.findViewById(R.id.per_iv_return).setOnClickListener(this);
        refreshLayout = (PullToRefreshScrollView) view.findViewById(R.id.per_swip);
        tv_more = (TextView) view.findViewById(R.id.super_tv_more);
        PullLable_Utils.setPullToRefreshLable(refreshLayout);
        initreflush();
        // The first page is requested before the adapter exists; the response callback runs later
        // on the main thread, after this method has assigned likeRecyclerViewAdapter.
        initLike();
        likeRecyclerViewAdapter = new LikeRecyclerViewAdapter(ls, MyApplicaton.context);
        // Two-column layout manager with its own scrolling off, so the list moves with the
        // surrounding pull-to-refresh scroll view.
        RecyclerViews recyclerViews = new RecyclerViews(MyApplicaton.context, 2);
        recyclerViews.setScrollEnabled(false);
        grd_like.setLayoutManager(recyclerViews);
        // The spacing comes from a string resource parsed as an integer; a non-numeric value there
        // throws NumberFormatException here.
        grd_like.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 20, 20));
        grd_like.setAdapter(likeRecyclerViewAdapter);
        likeRecyclerViewAdapter.setOnItemClickLitener(new LikeRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // Position indexes ls directly because the adapter shows ls in the same order.
                intent.putExtra("goods_id", ls.get(position).getId());
                startActivity(intent);

            }
        });


    }

    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.farmshop.example/V2/Countryside/rest", MyApplicaton.context);
        // Sends the stored token, or an empty string when none has been saved.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("====", "===========onSuccess: " + result);
                Factory_Mode mode = JSONUtils.parseJSON(result, Factory_Mode.class);
                List<Factory_Mode.Data> lists = mode.getData();
                // Appended rather than replaced, which is why the pull-down handler clears list
                // before calling initdata.
                list.addAll(lists);
                mVaryViewHelper.showDataView();
                // The data view is shown first, then every block is built from the new list.
                successView();
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("============", "==============onError: " + ex);
                // On failure the error view replaces the loading view and the refresh spinner is
                // stopped.
                mVaryViewHelper.showErrorView();
               refreshLayout.onRefreshComplete();
            }
        });
    }

    /**
     * Each builder scans all of list for its own key, and leaves its block as the layout had it
     * when that key is absent or has null items.
     */
    private void successView() {
        initPager();
        initHot();
        initfactory();
        initTicket();

    }

    private void initLike() {
        RequestParams params = Netutil.x_params("https://api.farmshop.example/V2/GuessLike/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("channel_id", "105");
        // The page number is sent as a string, e.g. "1" on the first load.
        params.addBodyParameter("page", String.valueOf(pageNumber));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Head_Like hot = JSONUtils.parseJSON(result, Head_Like.class);
                // When data is null nothing is appended, but the spinner below is still stopped.
                if (hot.getData() != null) {
                    x.image().bind(tv_like, "https:" + hot.getData().getImg());
                    Log.d("111", "====个体onSuccess: " + hot.getData().toString());
                    List<Head_Like.DataEntity.ItemsEntity> items = hot.getData().getItems();
                    ls.addAll(items);
                    likeRecyclerViewAdapter.notifyDataSetChanged();
                }
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error the "more" text is shown and only pull-down is allowed. pageNumber has
                // already been incremented, so the failed page is not retried until a pull-down
                // resets to page 1.
                tv_more.setVisibility(View.VISIBLE);
                refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshLayout.onRefreshComplete();
            }
        });
    }

    private void initTicket() {
        // Builds the coupon grid from the "coupons" section and makes its container visible only
        // when that section has items.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("coupons") && list.get(i).getItems() != null) {
                linearLayout1.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                tv_ticket.setText(list.get(i).getChannel());
                grd_cheap.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_cheap) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // Prices arrive as strings in hundredths and are shown in whole units by
                        // integer division: "1599" shows as 15. A non-numeric string throws
                        // NumberFormatException.
                        holder.setText(R.id.item_cheap_price, String.valueOf(Integer.parseInt(items.getDiscount_price()) / 100));
                        holder.setText(R.id.item_cheap_title, items.getTitle());
                        // Keeps the first ten characters, so text of the form yyyy-MM-dd HH:mm:ss
                        // shows as yyyy-MM-dd; a string shorter than ten throws.
                        holder.setText(R.id.item_cheap_start, items.getStart_time().substring(0, 10));
                        holder.setText(R.id.item_cheap_end, items.getEnd_time().substring(0, 10));
                        // The threshold gets the same scaling with a "满" prefix, e.g. "10000"
                        // shows as 满100.
                        holder.setText(R.id.item_cheap_full, "满" + String.valueOf(Integer.parseInt(items.getFull_price()) / 100));
                        Horder.Color(holder);
                    }
                });
                grd_cheap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Factory_SellActivity.class);
                        intent.putExtra("id", 9);
                        // items is the captured section list, so the clicked position maps to the
                        // coupon shown in that cell.
                        intent.putExtra("ticket_id", items.get(position).getCoupons_id());
                        startActivity(intent);
                    }
                });

            }

        }
    }

    private void initfactory() {
        // Builds the shop grid from the "goodshop" section; clicking a cell opens ShopActivity
        // with that item's id.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("goodshop") && list.get(i).getItems() != null) {
                linearLayout.setVisibility(View.VISIBLE);
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                tv_you.setText(list.get(i).getChannel());
                grd_fac.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context, R.layout.item_goods_fac) {
                    @Override
                    public void convert(ViewHolder holder, Factory_Mode.Data.Items items) {
                        // The name is only set when present, while the grey text colour is applied
                        // to every cell.
                        if (items.getShort_name() != null)
                            holder.setText(R.id.iv_adapter_grid_text, items.getShort_name().toString());
                        ((TextView) holder.getView(R.id.iv_adapter_grid_text)).setTextColor(Color.GRAY);
                        // Image paths are relative and joined to a fixed host.
                        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "https://i0.farmshop.example/" + items.getImg(), MyApplicaton.options_f);
                    }
                });
                grd_fac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(MyApplicaton.context, ShopActivity.class);
                        intent.putExtra("shop_id",items.get(position).getId());
                        startActivity(intent);
                    }
                });
            }

        }
    }

    private void initHot() {
        // Splits the "hotMarket" section: the first two items go to the grd_hot_shi grid with
        // larger images, and the rest go to grd_hot. With six items, two appear on top and four
        // below.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("hotMarket") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                final ArrayList<Factory_Mode.Data.Items> list1 = new ArrayList<>();
                Iterator<Factory_Mode.Data.Items> it = items.listIterator();
                // Needs at least two items; with fewer, it.next() throws NoSuchElementException.
                // it.remove() deletes each taken item from items, so grd_hot never repeats them.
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
                        // The clicked item's description is the only extra passed to
                        // Search_DetailActivity, under the key "haha".
                        intent.putExtra("haha", list1.get(position).getDescription());
                        startActivity(intent);
                    }
                });

                grd_hot.setAdapter(new Baseadapter<Factory_Mode.Data.Items>(items,MyApplicaton.context,R.layout.item_peerson_hot01) {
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
                        // Same as the top grid, but indexes the remaining items list that grd_hot
                        // is bound to.
                        intent.putExtra("haha", items.get(position).getDescription());
                        startActivity(intent);
                    }
                });


            }

        }
    }

    private void initPager() {

        // Binds the "banner" section to the looping pager and builds one indicator dot per banner
        // item.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals("banner") && list.get(i).getItems() != null) {
                final List<Factory_Mode.Data.Items> items = list.get(i).getItems();
                viewPager.setAdapter(new Pageadapter<Factory_Mode.Data.Items>(items, MyApplicaton.context) {
                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.item_viewpagers, null);
                        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
                        // Pages whose item has no image are left without one.
                        if (items.get(position).getImg() != null)
                            x.image().bind(i1, "https://i0.farmshop.example/" + items.get(position).getImg(), MyApplicaton.options_f);
                        // A click listener is attached only when link_type is set: "1" opens goods
                        // detail, "2" opens a shop and "3" opens the link in a web page. Any other
                        // value does nothing.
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
                        // PagerAdapter requires the page to be added to the container; the
                        // returned view is the key for that position.
                        container.addView(view);
                        return view;
                    }
                });
                // The dots are rebuilt from scratch so a refresh does not add a second set.
                ll_tabdetail_points.removeAllViews();
                // One dot per banner item, all enabled, each with a 10 px left margin.
                for (int z = 0; z < items.size(); z++) {

                    ImageView tabdetail_view = new ImageView(MyApplicaton.context);
                    tabdetail_view.setBackgroundResource(R.drawable.se_dot);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 10;
                    tabdetail_view.setLayoutParams(params);
                    tabdetail_view.setEnabled(true);
                    ll_tabdetail_points.addView(tabdetail_view);
                }
                // Disables the first dot to mark page 0; the check keeps getChildAt(0) from being
                // called on an empty row.
                if (!items.isEmpty()) {
                    ll_tabdetail_points.getChildAt(0).setEnabled(false);
                }
                // Reset so the first page change re-enables dot 0.
                prePointIndex = 0;
                //切换监听
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Moving from page 0 to page 1 enables dot 0, disables dot 1 and stores 1.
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
            case R.id.per_iv_return:
                getActivity().finish();
                break;
            case R.id.per_message:
                // Without a stored member_id the login screen opens; otherwise the message screen
                // opens.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id")==null) {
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
        // Stops the pager's timer task so it does not keep running after the fragment is
        // destroyed.
        viewPager.stopImageTimerTask();
        ll_tabdetail_points.removeAllViews();
        grd_like.removeAllViews();

        // Only a request to the VM to collect garbage; it does not force a collection.
        System.gc();
    }
}
