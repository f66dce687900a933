/*
 * Shows a paged list of goods for one of five kinds of query, chosen by which intent extra is set:
 * a category id, a search keyword, a shop's goods, a keyword within a shop, or a shop category.
 * onCreate reads the extras, builds the views and calls dowad. dowad sends the page-numbered
 * requests and appends each result to the single list field that both the list adapter and the
 * grid adapter render. Pull-down, the bottom tabs and the sort texts all clear that list, reset
 * pageIndex to 1 and call dowad again, while pull-up calls dowad without a reset to fetch the next
 * page. A checkbox switches between the list and grid display of the same items.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Search_Detail_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.view.MyGridView;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Search_DetailActivity extends BaseActivity {

    /**
     * Log tag used by the debug lines in dowad.
     */
    private String TAG = "Search_DetailActivity";
    /**
     * Two displays of the same items; the Search_bn checkbox keeps one of them visible and hides
     * the other.
     */
    private MyListView listView;
    private MyGridView gridView;
    /**
     * Bottom tabs. onClick tints and disables the chosen one, so tapping it again does nothing
     * until another bottom tab, or the first sort text, re-enables it.
     */
    private TextView radioButton, radioButton1, radioButton3;
    /**
     * List-row adapter and grid adapter, both built over list; every change to list in this class
     * is followed by notifyDataSetChanged on both.
     */
    private L_Adadpter adadpter;
    private G_Adadpter g_adadpter;
    /**
     * Intent extras. Each non-null one makes dowad send its own request: id (class_id) a category
     * query, id1 (haha) a keyword search, shop_id all goods of a shop, shop_text with shop a
     * keyword search inside that shop, and shop_cate_id (id) a shop category.
     */
    private String id;
    private String id1;
    private String shop_id;
    private String shop_text;
    private String shop_cate_id;
    private PullToRefreshScrollView scrollView;
    /**
     * The one result list shown by both adapters and read by both item click handlers, so a
     * position in either view indexes it directly. Pages are appended to it; it is cleared only
     * before a page-1 reload.
     */
    private List<Search_Detail_Mode.DataEntity.ItemsEntity> list = new ArrayList<>();
    private boolean isBottom = false;
    private ImageView empty;
    private TextView tv_message,tv_01, tv_02, tv_03,no_shop;
    /**
     * Sent as the order parameter on every request; onClick assigns "0" to "3" depending on the
     * tab or sort text tapped.
     */
    private String orderType = "0" ;
    /**
     * Sent as the by parameter; it becomes "asc" only when the second sort text is tapped,
     * otherwise it is "desc".
     */
    private String desc = "desc";
    private String shop;
    /**
     * Sent only with the keyword search; onCreate overwrites this initial value with the intent
     * extra, which may be null.
     */
    private String channel_id = "0";
    /**
     * Page number for the next request. Each request branch in dowad posts the current value and
     * then increments it, so after the first page-1 request it holds 2.
     */
    private int pageIndex = 1;
    /**
     * Handles of the requests sent by dowad. A page-1 call cancels and drops all of them first, so
     * a response from an earlier query cannot append to the freshly cleared list.
     */
    private List<Callback.Cancelable> pending = new ArrayList<>();


    /**
     * Shows the loading view before anything is fetched; the request callbacks later replace it
     * with the data or error view. The extras must be read before initViews, because initViews
     * puts them in the header and calls dowad, which picks its requests by which extras are
     * non-null. The pull labels and the refresh listener need scrollView, which initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search__detail);
        hold(R.id.search_conner);
        mVaryViewHelper.showLoadingView();
        Intent intent = getIntent();
        id = intent.getStringExtra("class_id");
        id1 = intent.getStringExtra("haha");
        shop_id = intent.getStringExtra("shop_id");
        shop_text = intent.getStringExtra("shop_text");
        shop = intent.getStringExtra("shop");
        shop_cate_id = intent.getStringExtra("id");
        channel_id =intent.getStringExtra("channel_id");
        initViews();
        PullLable_Utils.setPullToRefreshLable(scrollView);
        initreflush();
        tv_message= (TextView) findViewById(R.id.home_message);
        // Hands the header message view to BroadcastManager together with this activity.
        BroadcastManager.show(this,tv_message);
    }

    //下拉刷新与上拉加载的监听
    private void initreflush() {
        // Pull-down starts over: it clears the items and both views, resets to page 1, reloads,
        // and restores BOTH mode, which a short earlier result may have narrowed to
        // PULL_FROM_START. Pull-up keeps the list and fetches the page that pageIndex already
        // points to.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                no_shop.setVisibility(View.GONE);
                list.clear();
                adadpter.notifyDataSetChanged();
                g_adadpter.notifyDataSetChanged();
                pageIndex = 1;
                dowad();
                scrollView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // pageIndex is not changed here; the previous dowad call has already advanced it
                // to the next page.
                dowad();
            }
        });
    }


    //初始化控件
    private void initViews() {
        // The header search box cannot be edited here; it only displays the query and acts as a
        // button whose click action dowad sets.
        EditText editText = (EditText) findViewById(R.id.head_center);
        editText.setFocusable(false);


        // The later call's text is the one left in the box, so it shows the keyword extra.
        editText.setText(id);
        editText.setText(id1);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        listView = (MyListView) findViewById(R.id.SS_iv);
        gridView = (MyGridView) findViewById(R.id.SSS_gv);
        radioButton = (TextView) findViewById(R.id.search_bottom_home);
        radioButton1 = (TextView) findViewById(R.id.search_bottom_category);
        radioButton3 = (TextView) findViewById(R.id.search_bottom_shoppingcar);
        radioButton.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        empty = (ImageView) findViewById(R.id.search_empty);
        tv_01 = (TextView) findViewById(R.id.item_search_tv01);
        tv_02 = (TextView) findViewById(R.id.item_search_tv02);
        tv_03 = (TextView) findViewById(R.id.item_search_tv03);
        no_shop = (TextView) findViewById(R.id.no_shopping);
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);
        // The back arrow simply closes this screen.
        findViewById(R.id.shop_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the login screen when no member_id is stored, otherwise the message screen.
        findViewById(R.id.head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
            }
        });
        // The first bottom tab starts highlighted, matching the initial orderType "0", which
        // onClick also assigns to this tab.
        radioButton.setTextColor(Color.parseColor("#F07238"));
        // Requests go out before the adapters exist. Their callbacks call notifyDataSetChanged on
        // both adapters, so initList and initGord must have assigned them before any response is
        // handled.
        dowad();
        initList();
        initGord();
        // Checked shows the list view, unchecked the grid; both read the same items, so switching
        // needs no reload.
        CheckBox button = (CheckBox) findViewById(R.id.Search_bn);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    listView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);

                } else {
                    listView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    /**
     * Sends one request for each non-null query extra, each with the stored token, order, by and
     * the page from pageIndex. A success parses the response, appends the first data entry's items
     * to list, refreshes both adapters and ends the refresh spinner; a failure shows the error
     * view and ends the spinner. If more than one extra is set, each branch takes the next page
     * number in turn, e.g. page 1 for the category query and page 2 for the keyword query.
     */
    public void dowad() {
        // A page-1 call is a fresh query, so requests still running are cancelled before new ones
        // are queued; calls for later pages keep adding to pending.
        if (pageIndex == 1) {
            for (Callback.Cancelable request : pending) {
                request.cancel();
            }
            pending.clear();
        }
        // Category query: tapping the header box opens the search screen and closes this one.
        if (id != null) {
            findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(SearchActivity.class);
                    finish();
                }
            });

            RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsList/rest", MyApplicaton.context);
            // The token comes from stored preferences, with an empty string when none is stored.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("cat_id", id);
            params.addBodyParameter("order", orderType);
            params.addBodyParameter("by", desc);
            // Posts the current page and advances it: with pageIndex 1 the server gets "1" and the
            // field becomes 2.
            params.addBodyParameter("page", String.valueOf(pageIndex++));
            // The handle is kept so a later page-1 reload can cancel this request.
            pending.add(x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    // When getData() is non-null, this assumes it holds at least one entry.
                    if (search_mode.getData() != null) {
                        List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                        // Pages are appended, so list holds every page fetched since the last
                        // reset.
                        list.addAll(customerUserList);
                    }
                    // Unlike the other branches, this one never changes the pull mode, so pull-up
                    // stays available whatever number of items comes back.
                    mVaryViewHelper.showDataView();

                    if (list.size() > 0 && list.size() < 9) {
                    } 
                    adadpter.notifyDataSetChanged();
                    g_adadpter.notifyDataSetChanged();
                    // Ends the pull spinner on success and on error; without it the refresh header
                    // would stay shown.
                    scrollView.onRefreshComplete();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    mVaryViewHelper.showErrorView();
                    scrollView.onRefreshComplete();
                }

            }));

        }
        // Keyword search, the only branch that also sends channel_id; the header tap again leads
        // back to the search screen.
        if (id1 != null) {
            findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(SearchActivity.class);
                    finish();
                }
            });

            RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchSite/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("keyword", id1);
            Log.d(TAG, "====dowad: " + id1);
            params.addBodyParameter("order", orderType);
            Log.d(TAG, "=============关键字 " + orderType);
            params.addBodyParameter("by", desc);
            Log.d(TAG, "=============关键字 " + desc);
            params.addBodyParameter("channel_id", channel_id);
            Log.d(TAG, "=============关键字channel_id " + channel_id);
            params.addBodyParameter("page", String.valueOf(pageIndex++));
            pending.add(x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    mVaryViewHelper.showDataView();
                    if (search_mode.getData() != null) {
                        mVaryViewHelper.showDataView();
                        List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                        list.addAll(customerUserList);
                        // Once fewer than 8 items have been collected in total, pull-up is turned
                        // off and the empty image hidden; e.g. a first page of 5 items leaves only
                        // pull-down. A response with no data turns off pull-up as well.
                        if (list.size() < 8) {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            empty.setVisibility(View.GONE);
                        }
                        adadpter.notifyDataSetChanged();
                        g_adadpter.notifyDataSetChanged();
                    }else {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    scrollView.onRefreshComplete();
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    scrollView.onRefreshComplete();
                    mVaryViewHelper.showErrorView();
                }

            }));

        }
        // Shop goods query; tapping the header only closes this screen, returning to the caller.
        if (shop_id != null) {
            findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            RequestParams params = Netutil.x_params("https://api.shop.example/V2/MyAllGoods/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("shop_id", shop_id);
            params.addBodyParameter("order", orderType);
            Log.d(TAG, "=============电铺 " + orderType);
            params.addBodyParameter("by", desc);
            Log.d(TAG, "=============电铺 " + desc);
            params.addBodyParameter("page", String.valueOf(pageIndex++));
            pending.add(x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    mVaryViewHelper.showDataView();
                    // Items are appended only when status is 200, data is present and its first
                    // entry has items; every other outcome turns off pull-up, so pulling up
                    // requests no further page.
                    if (search_mode.getStatus() == 200 && search_mode.getData() != null) {
                        if (search_mode.getData().get(0).getItems() != null) {
                            List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                            list.addAll(customerUserList);
                            Log.d(TAG, "=============电铺 " + list.size());
                            // The cut-off here is 10 collected items, against 8 for the keyword
                            // search: a total of 9 after page 1 turns off pull-up, while 10 keeps
                            // it.
                            if (list.size() < 10) {
                                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                empty.setVisibility(View.GONE);
                            }
                            adadpter.notifyDataSetChanged();
                            g_adadpter.notifyDataSetChanged();
                        }else {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    scrollView.onRefreshComplete();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    scrollView.onRefreshComplete();
                    // In this block a failed request shows the error view.
                    mVaryViewHelper.showErrorView();
                }

            }));

        }
        // Keyword search inside one shop: shop supplies the shop_id parameter and shop_text the
        // keyword.
        if (shop_text != null) {
            findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchShop/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("shop_id", shop);
            Log.d(TAG, "=============电铺关键字Id " + shop);
            params.addBodyParameter("keyword", shop_text);
            Log.d(TAG, "=============电铺关键字== " + shop_text);
            params.addBodyParameter("order", orderType);
            Log.d(TAG, "=============电铺关键字 " + orderType);
            params.addBodyParameter("by", desc);
            Log.d(TAG, "=============电铺关键字 " + desc);
            params.addBodyParameter("page", String.valueOf(pageIndex++));
            // Logged after the increment, so this shows the next page, not the one just requested.
            Log.d(TAG, "=============电铺关键字 " + pageIndex);
            pending.add(x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    mVaryViewHelper.showDataView();
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    // Same handling as the shop goods branch but with no status check: any
                    // response with data is appended.
                    if (search_mode.getData() != null) {
                        List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                        list.addAll(customerUserList);
                        if (list.size() < 10) {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            empty.setVisibility(View.GONE);
                        }
                        adadpter.notifyDataSetChanged();
                        g_adadpter.notifyDataSetChanged();
                    }else {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    scrollView.onRefreshComplete();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    scrollView.onRefreshComplete();
                    mVaryViewHelper.showErrorView();
                }

            }));

        }
        // Shop category query, keyed by the id extra.
        if (shop_cate_id != null) {
            findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopClassify2Goods/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("id", shop_cate_id);
            Log.d(TAG, "=============电铺分类Id " + shop_cate_id);
            params.addBodyParameter("order", orderType);
            Log.d(TAG, "=============电铺关键字 " + orderType);
            params.addBodyParameter("by", desc);
            Log.d(TAG, "=============电铺关键字 " + desc);
            params.addBodyParameter("page", String.valueOf(pageIndex++));
            Log.d(TAG, "=============电铺关键字" + pageIndex);
            pending.add(x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    mVaryViewHelper.showDataView();
                    // A response without data turns off pull-up; otherwise items are appended with
                    // the same 10-item cut-off.
                    if (search_mode.getData() == null) {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                        list.addAll(customerUserList);
                        if (list.size() < 10) {
                            scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            empty.setVisibility(View.GONE);
                        }
                        adadpter.notifyDataSetChanged();
                        g_adadpter.notifyDataSetChanged();
                    }
                    scrollView.onRefreshComplete();
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    scrollView.onRefreshComplete();
                    mVaryViewHelper.showErrorView();
                }

            }));

        }
    }

    /**
     * Builds the grid adapter over list; tapping a cell opens the goods detail screen with that
     * item's id as goods_id.
     */
    private void initList() {

        g_adadpter = new G_Adadpter(list, MyApplicaton.context, R.layout.item_like);
        gridView.setAdapter(g_adadpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                intent.putExtra("goods_id", list.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Grid cell binding: short name, image, price and monthly sales for one item.
     */
    class G_Adadpter extends Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity> {

        public G_Adadpter(List<Search_Detail_Mode.DataEntity.ItemsEntity> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, final Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {

            holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getShort_name());
            ImageView iv = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
            ImageUtils.remeasureViewWithHeight(iv, 2, 10, 10);
            // The image URL is the fixed image host followed by the item's img path.
            Glide.Image(Search_DetailActivity.this, iv, "https://img.shop.example/" + itemsEntity.getImg(), 630, 630);
            // The price falls back to shop_price when price is null, and the reverse. When both
            // are present, price is shown.
            if (itemsEntity.getPrice() == null) {
                holder.setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(itemsEntity.getShop_price()));
            } else {
                holder.setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(itemsEntity.getPrice()));
            }
            // The label is 月销量 (monthly sales) followed by the count.
            holder.setText(R.id.iv_adapter_grid_text02, "月销量" + itemsEntity.getSales_month());
        }
    }


    /**
     * Builds the list-row adapter over the same list and gives rows the same detail-screen click
     * as the grid.
     */
    private void initGord() {
        adadpter = new L_Adadpter(list, MyApplicaton.context, R.layout.item_search_lv);
        listView.setAdapter(adadpter);
        adadpter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                intent.putExtra("goods_id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * List row binding; besides the grid's fields it adds the shop name, the place and the
     * shipping cost.
     */
    class L_Adadpter extends Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity> {

        public L_Adadpter(List<Search_Detail_Mode.DataEntity.ItemsEntity> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, final Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
            holder.setText(R.id.search_tv_name, itemsEntity.getShort_name());
            holder.setText(R.id.search_tv_xiao, "月销量" + itemsEntity.getSales_month() + "笔");
            holder.setText(R.id.search_tv_shop_name, itemsEntity.getShop_short_name());
            holder.setText(R.id.search_tv_cd, itemsEntity.getPlace());
            // A freight of exactly "0" shows 包邮 (free shipping); any other value is shown as a fee
            // formatted by CommonUtils.getPricef.
            if (itemsEntity.getFreight().equals("0")) {
                holder.setText(R.id.search_tv_yf, "包邮");
            } else {
                holder.setText(R.id.search_tv_yf, "运费￥:" + CommonUtils.getPricef(itemsEntity.getFreight()));
            }
            // The same price fallback as the grid. With both fields set, price is shown.
            if (itemsEntity.getPrice() == null) {
                holder.setText(R.id.search_tv_price, "￥" + CommonUtils.getPricef(itemsEntity.getShop_price()));
            } else {
                holder.setText(R.id.search_tv_price, "￥" + CommonUtils.getPricef(itemsEntity.getPrice()));
            }
            ImageView i1 = (ImageView) holder.getView(R.id.search_iv);
            Glide.Image(Search_DetailActivity.this, i1, "https://img.shop.example/" + itemsEntity.getImg(), 310, 310);
        }
    }


    /**
     * Every case shows the loading view, clears the items, resets to page 1 with pull mode BOTH
     * and reloads with a new order/by pair. The bottom tabs send order "0", "1" and "3" with
     * "desc". The three sort texts all send "2" and take turns being shown: tv_01 gives desc and
     * reveals tv_02, tv_02 gives asc and reveals tv_03, tv_03 gives desc and reveals tv_02 again,
     * so repeated taps flip by between asc and desc.
     */
    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first for every click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_bottom_home:
                mVaryViewHelper.showLoadingView();
                radioButton1.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.BLACK);
                radioButton.setTextColor(Color.parseColor("#F07238"));
                // The active tab is disabled so a second tap does not repeat the same reload; the
                // other two are re-enabled.
                radioButton.setEnabled(false);
                radioButton1.setEnabled(true);
                radioButton3.setEnabled(true);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "0";
                    pageIndex = 1;
                    desc = "desc";
                    dowad();
                }
                break;
            case R.id.search_bottom_category:
                mVaryViewHelper.showLoadingView();
                radioButton1.setEnabled(false);
                radioButton.setEnabled(true);
                radioButton3.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.BLACK);
                radioButton1.setTextColor(Color.parseColor("#F07238"));
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "1";
                    pageIndex = 1;
                    desc = "desc";
                    dowad();
                }
                break;
            // Choosing the first sort text re-enables all bottom tabs and removes their highlight,
            // so any tab can be picked again.
            case R.id.item_search_tv01:
                mVaryViewHelper.showLoadingView();
                radioButton1.setEnabled(true);
                radioButton.setEnabled(true);
                radioButton3.setEnabled(true);
                tv_01.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                radioButton.setTextColor(Color.BLACK);
                radioButton1.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.BLACK);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "2";
                    pageIndex = 1;
                    desc = "desc";
                    dowad();
                }
                break;
            // The second and third sort texts leave the tabs' enabled state as it was and only
            // reset their colours.
            case R.id.item_search_tv02:
                mVaryViewHelper.showLoadingView();
                radioButton.setTextColor(Color.BLACK);
                radioButton1.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.BLACK);
                tv_03.setVisibility(View.VISIBLE);
                tv_02.setVisibility(View.GONE);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "2";
                    pageIndex = 1;
                    desc = "asc";
                    dowad();
                }
                break;
            case R.id.item_search_tv03:
                mVaryViewHelper.showLoadingView();
                radioButton.setTextColor(Color.BLACK);
                radioButton1.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.BLACK);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "2";
                    pageIndex = 1;
                    desc = "desc";
                    dowad();
                }
                break;
            // Third bottom tab, sending order "3".
            case R.id.search_bottom_shoppingcar:
                mVaryViewHelper.showLoadingView();
                radioButton3.setEnabled(false);
                radioButton.setEnabled(true);
                radioButton1.setEnabled(true);
                radioButton.setTextColor(Color.BLACK);
                radioButton3.setTextColor(Color.parseColor("#F07238"));
                radioButton1.setTextColor(Color.BLACK);
                tv_03.setVisibility(View.GONE);
                tv_02.setVisibility(View.GONE);
                tv_01.setVisibility(View.VISIBLE);
                if (list.size() >= 0) {
                    mVaryViewHelper.showLoadingView();
                    no_shop.setVisibility(View.GONE);
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                    list.clear();
                    g_adadpter.notifyDataSetChanged();
                    adadpter.notifyDataSetChanged();
                    orderType = "3";
                    pageIndex = 1;
                    desc = "desc";
                    dowad();
                }
                break;
        }
    }
}
