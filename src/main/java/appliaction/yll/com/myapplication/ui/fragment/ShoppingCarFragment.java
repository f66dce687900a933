/*
 * Shows the logged-in member's shopping cart, grouped by shop in an expandable list, with a
 * running total, a checkout button and a select-all box, and shows a paged recommendation grid
 * when the cart is empty. initdata fetches the cart, refills the list that the ExAdapter reads,
 * and recomputes the total and item count through the adapter. Adapter callbacks for group or
 * child checks, quantity steps, deletes and coupons change that same list and then refresh the
 * labels. Quantity and delete changes are also sent to the server. Checkout posts the selected
 * cart ids and then opens either address entry or order confirmation.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Car;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.bean.GuessLikeBean;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.Factory_SellActivity;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.adapter.ExAdapter;
import appliaction.yll.com.myapplication.ui.adapter.GuessAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.ui.view.MyExpandableListView;
import appliaction.yll.com.myapplication.ui.view.MyFragmentDialog;
import appliaction.yll.com.myapplication.ui.view.RecyclerViewItemDecoration;
import appliaction.yll.com.myapplication.ui.view.RecyclerViews;
import appliaction.yll.com.myapplication.ui.view.SwipeView;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车fragment
 */
public class ShoppingCarFragment extends BaseFragment implements ExAdapter.OnGroupClickListener, ExAdapter.OnChildItemDeleteListener, ExAdapter.OnChildClickListner, ExAdapter.OnChildUpdateListener, GuessAdapter.OnRecyclerViewItemClickListener, HeaderView.OnBackImageClickListener, Observer, ExAdapter.OnCouponClickListener, ExAdapter.OnChildItemClickListener {

    /**
     * Inflated in getview; initview finds every child view inside it, so it must be set before
     * initview runs.
     */
    private View view;

    private TextView car_bn;
    /**
     * Last value from adapter.showTotal(), shown in tv_price and passed as the "amount" extra at
     * checkout; it stays null until a load or a selection change computes it.
     */
    private BigDecimal total;
    private TextView tv_price;
    /**
     * Grouped by shop. The same instance is handed to ExAdapter, so clear/addAll/remove here
     * change what the list shows, and the reference must never be replaced.
     */
    public List<ShoppingCar2.ShopBean> list = new ArrayList<>();
    //购物车adapter
    private ExAdapter adapter;
    private MyExpandableListView elv;
    private RecyclerView gv_interesting_car;
    private TextView tv_guangguang;
    private HeaderView hv;
    /**
     * Selected-goods count from adapter.goodcount(); the checkout TextWatcher reads it to enable
     * or disable checkout, so it is always assigned before car_bn's text is set.
     */
    private int count;
    private int groupCount;
    private int newnum;
    public String newnums;
    private long newprice;
    private boolean flag;
    private String flag1;
    private boolean goodflag;
    private CheckBox car_checkbox;
    private List<ShoppingCar2.ShopBean.CouponsBean> mcouponlist;
    private RecyclerView.Adapter grid_adapter;
    private MyinteresAdapter myinadapter;
    private TextView tv_home_jiaz;
    private Button mdelete;
    private RelativeLayout rl_bottom_car;
    private PullToRefreshScrollView sv_empty_car;
    /**
     * Holds the cart's pull-to-refresh scroll view. initview sets it once, and the refresh
     * listener and initdata read it back through get().
     */
    private final ThreadLocal<PullToRefreshScrollView> swipe_container = new ThreadLocal<>();
    /**
     * Recommendation items shared with guessadapter; each loaded page is appended, and a pull-down
     * clears it.
     */
    private List<GuessLikeBean.LikeDataBean.LikeItemsBean> mglist = new ArrayList<>();
    /**
     * Next recommendation page to request. Requests send page++ (post-increment), so the first
     * call sends 1 and leaves 2, and the next sends 2; a pull-down on the empty view resets it to
     * 1.
     */
    private int page = 1;
    private GuessAdapter guessadapter;

    /**
     * Inflates the layout and, if no member_id is stored, opens LoginActivity while still
     * returning the view. The loading view stays up until initdata's callback switches to the data
     * or error view.
     */
    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_shopping_car, null);
        //判断是非为空
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
        }
        hold2(view, R.id.rl_shop);
        mVaryViewHelper.showLoadingView();
        return view;
    }

    /**
     * Reloads the cart on every resume. When no member is stored, the list is cleared at once so
     * earlier items disappear, while the asynchronous request still runs. adapter must already
     * exist, so initview has to have run before this.
     */
    @Override
    public void onResume() {
        super.onResume();
        initdata();
        //判断是非为空
        if (SharepreferenceUtil.getString(getActivity(), "member_id") == null) {
            list.clear();
            Log.d("====", "==========onStart: " + mglist.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the views and sets up the recommendation grid and both pull-to-refresh containers
     * (cart and empty cart). It then creates the cart adapter over the shared list, registers this
     * fragment for every adapter callback, and sets up the checkout-button watcher.
     */
    @Override
    public void initview() {
        elv = (MyExpandableListView) view.findViewById(R.id.car_list);
        hv = (HeaderView) view.findViewById(R.id.hv_shopcar);

        tv_price = (TextView) view.findViewById(R.id.car_price);
        car_bn = (TextView) view.findViewById(R.id.car_bn);
        tv_guangguang = (TextView) view.findViewById(R.id.tv_guangguang);
        car_checkbox = (CheckBox) view.findViewById(R.id.car_checkbox);
        sv_empty_car = (PullToRefreshScrollView) view.findViewById(R.id.sv_empty_car);
        gv_interesting_car = (RecyclerView) view.findViewById(R.id.gv_interesting_car);
        // The spacing argument is parsed from a string resource with Integer.valueOf, so a
        // non-numeric resource value throws NumberFormatException here.
        gv_interesting_car.addItemDecoration(new RecyclerViewItemDecoration(2, "#f3f3f3", Integer.valueOf(getString(R.string.ten)), 25, 25));
        gv_interesting_car.setFocusable(false);
        tv_home_jiaz = (TextView) view.findViewById(R.id.tv_home_jiaz);
        rl_bottom_car = (RelativeLayout) view.findViewById(R.id.rl_bottom_car);

        guessadapter = new GuessAdapter(MyApplicaton.context, mglist);
        gv_interesting_car.setAdapter(guessadapter);
        guessadapter.setOnRecyclerViewItemClickListener(this);
        // Two-column layout with its own scrolling turned off through setScrollEnabled(false), so
        // the grid moves with the surrounding pull-to-refresh scroll view.
        RecyclerViews gridview = new RecyclerViews(getActivity(), 2);
        gridview.setScrollEnabled(false);
        gv_interesting_car.setLayoutManager(gridview);
        gv_interesting_car.setHasFixedSize(true);

        swipe_container.set((PullToRefreshScrollView) view.findViewById(R.id.swipe_container));
        PullLable_Utils.setPullToRefreshLable(sv_empty_car);
        // Pulling the cart restarts initdata. onRefreshComplete is called right after the request
        // starts, so the spinner stops before the reply arrives; the refreshed data is drawn later
        // by initdata's callback.
        swipe_container.get().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initdata();
                adapter.notifyDataSetChanged();
                swipe_container.get().onRefreshComplete();
            }
        });

        // The two-way listener separates the gestures on the empty view. Pull-down resets page and
        // mglist and reloads the cart; if the cart is still empty, initdata then calls getLikedata
        // for page 1 again.
        sv_empty_car.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                mglist.clear();
                guessadapter.notifyDataSetChanged();
                initdata();
            }

            // Pull-up runs the same request as getLikedata: it fetches the next page and appends
            // its items to mglist.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                RequestParams params = Netutil.x_params("https://api.shop.example/index.php?m=Api&c=V2/GuessLike&a=rest", MyApplicaton.context);
                params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
                params.addBodyParameter("page", String.valueOf(page++));
                x.http().get(params, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Log.d("========", "onSuccess: " + result);
                        GuessLikeBean guesslikebean = JSONUtils.parseJSON(result, GuessLikeBean.class);
                        //判断items是否为空，为空时给用户提示，没有数据了
                        if (guesslikebean.getData().getItems() == null) {
                            //给用户提示是数据为空
                            tv_home_jiaz.setVisibility(View.VISIBLE);
                            // With no items left, PULL_FROM_START stops further pull-up gestures,
                            // so no more pages are requested.
                            sv_empty_car.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            List<GuessLikeBean.LikeDataBean.LikeItemsBean> list = guesslikebean.getData().getItems();
                            mglist.addAll(list);
                        }
                        guessadapter.notifyDataSetChanged();
                        sv_empty_car.onRefreshComplete();

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        sv_empty_car.onRefreshComplete();
                    }
                });
            }
        });
        //设置GroupIndicator为null,否则箭头重复
        elv.setGroupIndicator(null);

        //设置父项点击时无反应，只能通过数据改变
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //让父项不能点击
                return true;
            }
        });

        //初始化适配器
        adapter = new ExAdapter(list);
        // The adapter was built over the shared list; from here on this fragment receives its
        // group, child, quantity, delete, coupon and item callbacks.
        elv.setAdapter(adapter);
        adapter.setOnGroupClickListener(this);
        adapter.setOnChildClickListner(this);
        adapter.setOnChildUpdateListener(this);
        adapter.setOnChildItemDeleteListener(this);
        adapter.setOnCouponClickListener(this);
        adapter.setOnChildItemClickListener(this);
        // Returning true consumes the click. This path opens the detail page without a goods_id
        // extra, whereas onChildItemclick passes one.
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.d("onChildClick", "onChildClick: onChildClick");
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                startActivity(intent);
                return true;
            }
        });

        // Checkout starts disabled and gray; only the TextWatcher below enables it once count is
        // non-zero.
        car_bn.setClickable(false);
        car_bn.setBackgroundColor(Color.GRAY);
        car_bn.setOnClickListener(this);
        tv_guangguang.setOnClickListener(this);
        car_checkbox.setOnClickListener(this);
        hv.setOnBackImageClickListener(this);

        // Every setText on car_bn (from initdata, notifytotal and onChildClick) ends in
        // afterTextChanged, which sets the button's state from count. For example, count 3 gives
        // "去结算(3)" with the button clickable on a dark background, and count 0 makes it
        // unclickable and gray.
        car_bn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("addTextChangedListener", "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("addTextChangedListener", "afterTextChanged: " + s);
                if (ShoppingCarFragment.this.count != 0) {
                    car_bn.setClickable(true);
                    car_bn.setBackgroundResource(R.color.car_text_black3);
                } else {
                    car_bn.setClickable(false);
                    car_bn.setBackgroundResource(R.color.gray);
                }
            }
        });


    }

    /**
     * Requests the cart with the stored token and member_id. On success it replaces the list
     * contents, unchecks select-all, and recomputes total and count. It then shows either the
     * expanded cart or the empty view with recommendations. On error it shows the error view.
     */
    @Override
    public void initdata() {
        RequestParams entity = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", MyApplicaton.context);
        entity.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        entity.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        Log.d("Netutil", "======initdata");

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("==================", "requestData: " + result);
                mVaryViewHelper.showDataView();
                ShoppingCar2 car = JSONUtils.parseJSON(result, ShoppingCar2.class);
                List<ShoppingCar2.ShopBean> data;
                // A reply without data is treated as an empty cart, so the empty-view branch runs
                // instead of calling getList on null.
                if (car.getData() == null) {
                    data = new ArrayList<>();
                } else {
                    data = car.getData().getList();
                }
                //刷新啦，先把原来的数据清除掉
                list.clear();
                list.addAll(data);

                //全选变为否
                car_checkbox.setChecked(false);
                //计算总价
                total = adapter.showTotal();
                // total and count are recomputed after the list is refilled, so they reflect the
                // new data with the check flags the adapter reads from it.
                tv_price.setText("合计：￥" + String.valueOf(total));
                //通过回调计算数量
                count = adapter.goodcount();
                car_bn.setText("去结算" + "(" + count + ")");
                Log.d("listsize", "onSuccess: " + list.size());

                if (list.size() > 0) {
                    sv_empty_car.setVisibility(View.GONE);
                    rl_bottom_car.setVisibility(View.VISIBLE);
                    swipe_container.get().setVisibility(View.VISIBLE);
                    // Group clicks are consumed and never expand anything, so every group is
                    // expanded here; otherwise the shop's goods could not be seen.
                    groupCount = adapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        elv.expandGroup(i);
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    sv_empty_car.setVisibility(View.VISIBLE);
                    // page is not reset on this path, so each reload of an empty cart appends the
                    // next page to mglist. Only pull-down resets page and mglist first.
                    getLikedata();
                    rl_bottom_car.setVisibility(View.GONE);
                    swipe_container.get().setVisibility(View.GONE);

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("eeeeeeeeeeeeeeeee", "onError:c+================ " + ex);
                mVaryViewHelper.showErrorView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads one page of recommendations, appends its items to mglist, and finishes the empty
     * view's refresh whether the request succeeds or fails.
     */
    private void getLikedata() {
        RequestParams params = Netutil.x_params("https://api.shop.example/index.php?m=Api&c=V2/GuessLike&a=rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("page", String.valueOf(page++));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A reply whose data part is null makes getData().getItems() throw before any
                // check, so parsing assumes a data object is present.
                GuessLikeBean guesslikebean = JSONUtils.parseJSON(result, GuessLikeBean.class);
                //判断items是否为空，为空时给用户提示，没有数据了
                if (guesslikebean.getData().getItems() == null) {
                    //给用户提示是数据为空
                    sv_empty_car.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // getLikedata limits the view to PULL_FROM_START when no items come back,
                    // the same as pull-up.
                    tv_home_jiaz.setVisibility(View.VISIBLE);

                } else {
                    List<GuessLikeBean.LikeDataBean.LikeItemsBean> list = guesslikebean.getData().getItems();
                    mglist.addAll(list);
                    Log.d("getItemcount", "onSuccess:ddddd " + mglist.size() + "-----------" + guesslikebean.getData().getItems());

                }
                guessadapter.notifyDataSetChanged();
                sv_empty_car.onRefreshComplete();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                sv_empty_car.onRefreshComplete();
            }
        });
    }


    /**
     * Dispatches the clicks registered in initview: the browse link, checkout, and the select-all
     * box.
     */
    @Override
    public void onClick(View v) {
        Log.d("car_cb.isChecked()", "onClick: " + car_checkbox.isChecked());
        switch (v.getId()) {
            case R.id.tv_guangguang:
                //跳转到首页模块
                MainActivity myactivity = (MainActivity) getActivity();
                // The host activity is cast to MainActivity, so this branch requires the fragment
                // to live in MainActivity; it checks the home tab and shows fragment 0.
                RadioButton rb_home = (RadioButton) myactivity.findViewById(R.id.rb_bottom_home);
                rb_home.setChecked(true);
                tv_guangguang.setBackgroundResource(R.drawable.shape_guangguang_se);
                myactivity.showFragment(0);
                break;
            case R.id.car_bn:
                Log.d("isSaleup", "goodcount:2 " + adapter.isSaleup());
                // If adapter.goodcount() exceeds 100, the request is refused with a toast.
                // Otherwise checkout is disabled before transgood runs, and transgood's callbacks
                // enable it again.
                if (adapter.goodcount() > 100) {
                    showToast("最多只能添加100种商品");
                } else {
                    //防止多次请求点击上了之后设为不可点击
                    car_bn.setClickable(false);
                    transgood();
                }
                break;
            // A CheckBox toggles itself before its click listener runs, so isChecked() already
            // holds the new state. Every group and child flag is set to match it, and notifytotal
            // redraws.
            case R.id.car_checkbox:
                Log.d("car_cb.isChecked()", "onClick: " + car_checkbox.isChecked());
                //全选中或全不选中
                if (car_checkbox.isChecked()) {
                    alltrue();
                } else {
                    allfalse();
                }
                notifytotal();
                break;
            default:
                break;
        }

    }

    /**
     * 提交到确认订单
     */
    private void transgood() {
        // Posts the token, member_id and the JSON of adapter.caridlist as select_id. A non-200
        // status shows the server message. A 200 reply with no address items asks the user to add
        // an address; otherwise ConfirmOrderActivity opens with the total and the same id JSON.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ConfirmOrder/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        //提交选中的购物车id集合（JSON数组）
        Gson gson_select = new Gson();
        String json_select = gson_select.toJson(adapter.caridlist);
        params.addBodyParameter("select_id", json_select);
        // This second serialization is only written to the log.
        Gson gson_car = new Gson();
        String car_id = gson_car.toJson(adapter.caridlist);
        Log.d("adapter", "transgood: " + car_id);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ConfirmBean bean = JSONUtils.parseJSON(result, ConfirmBean.class);
                // On a rejected request the checkout button is enabled again, so the user can
                // retry.
                if (bean.getStatus() != 200) {
                    showToast(bean.getMsg());
                    car_bn.setClickable(true);
                } else {
                    // Expects data to hold at least one entry; its first entry's items are read as
                    // the member's address list.
                    List<ConfirmBean.ConfirmDataBean.ConfirmItemsBean> addresslist = bean.getData().get(0).getItems();
                    // A null or empty address list means there is nowhere to deliver, so the
                    // dialog leads to address entry instead of the confirmation page.
                    if (addresslist == null || addresslist.size() == 0) {
                        new AlertDialog.Builder(getActivity()).setTitle("系统提示").setMessage("您还没有添加收货地址，请先添加收货地址").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转到添加收货地址页面
                                Intent intent = new Intent(getActivity(), Factory_SellActivity.class);
                                intent.putExtra("id", 16);
                                startActivity(intent);
                                // The unqualified onFinished resolves to the enclosing request
                                // callback, because the dialog listener has no such method.
                                onFinished();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onFinished();
                            }
                        }).show();
                    } else {
                        Intent intent = new Intent(MyApplicaton.context, ConfirmOrderActivity.class);
                        // total is the BigDecimal shown in tv_price and is sent as a Serializable
                        // extra.
                        intent.putExtra("amount", total);
                        //跳转到确认订单页面，并把购物车id集合带过去
                        Gson gson = new Gson();
                        String json = gson.toJson(adapter.caridlist);
                        intent.putExtra("caridlist", json);

                        startActivity(intent);
                        onFinished();
                    }

                    // Runs in both the dialog branch and the confirmation branch, so after a
                    // successful reply checkout is clickable again.
                    car_bn.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("ex", "=====onError: " + ex);
                car_bn.setClickable(true);
            }
        });
    }


    private void deletegoods() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                if (adapter.getChild(i, j).isChildChecked) {
                }
            }
        }

    }

    //父子项都不选中
    private void allfalse() {
        // Unchecks every group and child. It does not redraw or recompute, so callers follow with
        // notifytotal.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            adapter.getGroup(i).isGroupChecked = false;
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                adapter.getChild(i, j).isChildChecked = false;
                Log.d("++++++++++++++++", "allfalse: " + adapter.getChild(i, j));
            }
        }
    }

    //父子项都选中
    private void alltrue() {

        // Checks every group and child. Like allfalse, it leaves the total, count and redraw to
        // notifytotal.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            adapter.getGroup(i).isGroupChecked = true;
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                adapter.getChild(i, j).isChildChecked = true;

            }
        }
    }

    //组项全部选中
    private void groupalltrue(int i) {

        // Applies a group's new checked state to all its children; groupClick calls this after
        // flipping the group flag.
        adapter.getGroup(i).isGroupChecked = true;
        for (int j = 0; j < adapter.getChildrenCount(i); j++) {
            adapter.getChild(i, j).isChildChecked = true;
            Log.d("isChildChecked", "groupalltrue: " + adapter.getChild(i, j).isChildChecked);

        }
    }

    //组项全部不选中
    private void groupallfalse(int i) {
        // Counterpart of groupalltrue: unchecks the group and every child in it.
        adapter.getGroup(i).isGroupChecked = false;
        for (int j = 0; j < adapter.getChildrenCount(i); j++) {
            adapter.getChild(i, j).isChildChecked = false;
        }
    }

    /**
     * Flips the group flag and copies it to all the group's children, then refreshes the totals
     * and sets select-all from adapter.isAllCheck(). Example: a shop with two unchecked goods
     * becomes fully checked on the first click and fully unchecked on the second.
     */
    @Override
    public void groupClick(int i) {

        adapter.getGroup(i).isGroupChecked = !adapter.getGroup(i).isGroupChecked;
        if (adapter.getGroup(i).isGroupChecked) {
            groupalltrue(i);
            adapter.notifyDataSetChanged();
        } else {
            groupallfalse(i);
        }
        notifytotal();

        car_checkbox.setChecked(adapter.isAllCheck() ? true : false);
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, SwipeView swipeView) {

        // Flips only the clicked child, then recomputes total and count before deriving the group
        // flag from its siblings.
        adapter.getChild(groupPosition, childPosition).isChildChecked = !adapter.getChild(groupPosition, childPosition).isChildChecked;

        total = adapter.showTotal();
        tv_price.setText("合计：￥" + total);
        //通过回调计算数量
        count = adapter.goodcount();
        car_bn.setText("去结算" + "(" + count + ")");

        int i = 0;
        // The loop stops at the first unchecked child and marks the group unchecked; if none is
        // found, every pass marks it checked. Example: children [checked, unchecked] stop at index
        // 1 with the group unchecked. A group with no children keeps its old flag.
        for (; i < adapter.getChildrenCount(groupPosition); i++) {
            if (!adapter.getChild(groupPosition, i).isChildChecked) {
                adapter.getGroup(groupPosition).isGroupChecked = false;
                break;
            }
            adapter.getGroup(groupPosition).isGroupChecked = true;
        }

        car_checkbox.setChecked(adapter.isAllCheck() ? true : false);
        adapter.notifyDataSetChanged();



    }

    /**
     * Decreases a cart line by one. The current amount is the stored number capped at sub_stock:
     * number "5" with stock 3 gives 3, so the new quantity is 2. A null number leaves 0, and
     * parseInt throws on a non-numeric one.
     */
    @Override
    public void ondelete(int i, int j) {
        int n = 0;
        //数量减一
        if (list.get(i).getList().get(j).getNumber() != null) {
            if (Integer.parseInt(list.get(i).getList().get(j).getNumber()) > list.get(i).getList().get(j).getSub_stock()) {
                n = list.get(i).getList().get(j).getSub_stock();
            } else {
                n = Integer.parseInt(list.get(i).getList().get(j).getNumber());
            }
        }

        // Only amounts above 1 are decremented, so a quantity never drops below 1; at 1 (or 0) a
        // toast is shown and nothing is sent.
        if (n > 1) {
            newnum = n - 1;
            list.get(i).getList().get(j).setNumber(String.valueOf(newnum));
            adapter.notifyDataSetChanged();
            //重新计算总价
            total = adapter.showTotal();
            tv_price.setText("合计：￥" + total);
            // The change is drawn locally first, then sent to the server; if the request fails,
            // postdata reloads the cart.
            postdata("https://api.shop.example/V2/ShopCart/rest", adapter.getChild(i, j).getId(), String.valueOf(newnum));
        } else {

            showToast("商品数量不能小于1");
        }

    }

    /**
     * Increases a cart line by one, using the same stock-capped current amount as ondelete, and
     * sends the result. Example: number "2" with stock 5 becomes 3; number "5" with stock 5 stays
     * at 5 with a toast.
     */
    @Override
    public void onadd(int i, int j) {
        int n = 0;
        if (list.get(i).getList().get(j).getNumber() != null) {
            if (Integer.parseInt(list.get(i).getList().get(j).getNumber()) > list.get(i).getList().get(j).getSub_stock()) {
                n = list.get(i).getList().get(j).getSub_stock();
            } else {
                n = Integer.parseInt(list.get(i).getList().get(j).getNumber());
            }
        }

        //如果小于库存，就正常加加
        if (list.get(i).getList().get(j).getSub_stock() > n) {
            newnum = n + 1;
        } else {
            newnum = list.get(i).getList().get(j).getSub_stock();
            showToast("已达到最大库存,不能再添加了!");
        }
        // Runs in both branches, so even at the stock limit the unchanged quantity is stored and
        // posted.
        list.get(i).getList().get(j).setNumber(String.valueOf(newnum));
        adapter.notifyDataSetChanged();
        total = adapter.showTotal();//重新计算总价
        tv_price.setText("合计：￥" + total);
        postdata("https://api.shop.example/V2/ShopCart/rest", adapter.getChild(i, j).getId(), String.valueOf(newnum));
    }

    /**
     * Sends a quantity change as a POST with _method=put, carrying the cart line id and the new
     * number together with the token and member_id.
     */
    public void postdata(String url, String goodid, String num) {

        RequestParams params = Netutil.x_params(url, MyApplicaton.context);
        Log.d("mmmmmmmmmmmmmmm", "postdata: ddd" + goodid + "ddd" + num);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("id", goodid);
        params.addBodyParameter("_method", "put");
        params.addBodyParameter("number", num);


        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Car car = gson.fromJson(result, Car.class);
                car.getMsg();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed update reloads the whole cart, so local quantities go back to what the
                // server holds.
                initdata();
            }
        });


    }

    //childitem中的delete按钮监听
    @Override
    public void onItemDelete(int groupPosition, int childPosition) {
        // The id is read before any removal, because removing shifts positions and the same index
        // would then point at another item.
        String goodid = adapter.getChild(groupPosition, childPosition).getId();
        //判断list中的购物车车家数量只有1家时,删除后重新加载
        if (list.size() == 1) {
            // With a single shop, the item is removed locally, and the shop is dropped if it is
            // now empty. Then a delete request is sent, and its success reloads the whole cart,
            // which also brings up the empty view when needed.
            list.get(groupPosition).getList().remove(childPosition);
            if (list.get(groupPosition).getList().isEmpty()) {
                list.remove(adapter.getGroup(groupPosition));
            }
            notifytotal();
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", MyApplicaton.context);
            Log.d("mmmmmmmmmmmmmmm", "postdata: ddd" + goodid + "ddd");
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
            params.addBodyParameter("select_id", goodid);
            params.addBodyParameter("_method", "delete");


            x.http().post(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Gson gson = new Gson();
                    Car car = gson.fromJson(result, Car.class);
                    car.getMsg();
                    // Reloading after the delete is what switches to the empty-cart view once the
                    // last item is gone.
                    initdata();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    mVaryViewHelper.showErrorView();
                }
            });

        } else {
            //判断adapter中的group item只有1个时，可以全部清空
            int count2 = list.get(groupPosition).getList().size();
            // With several shops, a shop whose only item is deleted is removed with it, so no
            // empty group stays in the list. The delete request here does not reload the cart; it
            // only shows the server message.
            if (count2 == 1) {
                list.get(groupPosition).getList().remove(childPosition);
                list.remove(adapter.getGroup(groupPosition));
            } else {
                list.get(groupPosition).getList().remove(childPosition);
            }

            notifytotal();
            postdata("https://api.shop.example/V2/ShopCart/rest", goodid);

        }


    }

    //购物车信息更新
    private void notifytotal() {
        // Recomputes total and count from the adapter's check flags and updates both labels.
        // Setting the checkout text fires the TextWatcher, which enables or disables checkout, and
        // then the list is redrawn.
        total = adapter.showTotal();
        tv_price.setText("合计：￥" + total);
        //通过回调计算数量
        count = adapter.goodcount();
        car_bn.setText("去结算" + "(" + count + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends a single cart id as select_id with _method=delete and shows the server's message as a
     * toast; a failure shows the error view.
     */
    private void postdata(String url, String car_id) {

        RequestParams params = Netutil.x_params(url, MyApplicaton.context);
        Log.d("mmmmmmmmmmmmmmm", "postdata: ddd" + car_id + "ddd");
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        params.addBodyParameter("select_id", car_id);
        params.addBodyParameter("_method", "delete");
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Gson gson = new Gson();
                Car car = gson.fromJson(result, Car.class);
                String status = car.getMsg();
                ToastUtil.showShortToast(MyApplicaton.context, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();
            }
        });

    }

    //headerview 中的返回键被点击
    @Override
    public void onback() {
        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
        startActivity(intent);
    }

    //接口回调
    @Override
    public void update(Observable observable, Object data) {
        data.toString();
        flag1 = "have";
    }

    /**
     * Puts the shop group into the arguments under "group" as a Serializable, so MyFragmentDialog
     * reads it from its arguments, which the framework keeps when it recreates the fragment.
     */
    static MyFragmentDialog newInstance(ShoppingCar2.ShopBean group) {
        MyFragmentDialog f = new MyFragmentDialog();

        Bundle args = new Bundle();
        args.putSerializable("group", group);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCouponClick(ShoppingCar2.ShopBean group) {
        // Shows the coupon dialog for the tapped shop under the tag "myfragmentdialog".
        MyFragmentDialog dialog = newInstance(group);
        dialog.show(getFragmentManager(), "myfragmentdialog");
    }

    @Override
    public void onChildItemclick(int groupPosition, int childPosition) {
        // Opens the detail page for the tapped cart item, passing its goods_id.
        Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
        intent.putExtra("goods_id", list.get(groupPosition).getList().get(childPosition).getGoods_id());
        startActivity(intent);
    }


    /**
     * Binds one recommendation card: its image is loaded at 300 by 300, and the short name, the
     * price formatted by CommonUtils.getPricef, and the monthly sales fill the text fields.
     */
    private class MyinteresAdapter extends Baseadapter<GuessLikeBean.LikeDataBean.LikeItemsBean> {

        public MyinteresAdapter(List list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, GuessLikeBean.LikeDataBean.LikeItemsBean likeItemsBean) {

            ImageUtils.setImageOptions((ImageView) holder.getView(R.id.iv_adapter_grid_pic), likeItemsBean.getImg(), 300, 300);
            holder.setText(R.id.iv_adapter_grid_text, likeItemsBean.getShort_name())
                    .setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(likeItemsBean.getPrice()))
                    .setText(R.id.iv_adapter_grid_text02, "月销量" + likeItemsBean.getSales_month());
        }
    }

    /**
     * Gives each item half the space on the left and right, so two neighbouring columns add up to
     * the full gap. Example: space 20 gives 10 on each side, a 20 gap between columns, and 20
     * above and below each item.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space / 2;
            outRect.right = space / 2;
            outRect.bottom = space;
            outRect.top = space;
        }
    }

    /**
     * The position indexes mglist, the list guessadapter displays, and that item's id is passed to
     * the detail page as goods_id.
     */
    @Override
    public void OnItemClick(View view, int i) {

        Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
        intent.putExtra("goods_id", mglist.get(i).getId());
        startActivity(intent);
    }
}
