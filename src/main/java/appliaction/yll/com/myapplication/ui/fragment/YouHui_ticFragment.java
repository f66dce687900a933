/*
 * Shows one tab of coupons as a pull-to-refresh list, paged from the Coupons endpoint with the tab
 * index sent as price_id. On the first start, onStart wires up the adapter, labels and listeners;
 * on later starts it clears the shared list and reloads page 1. Pull-down resets to page 1 and
 * pull-up asks for the next page; initX appends each reply to the same list the adapter shows. A
 * non-200 reply limits the list to pull-down only. Tapping an item opens a share sheet built from
 * that coupon.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Y_H_Ticket;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.YouAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class YouHui_ticFragment extends BaseFragment {

    private View view;
    /**
     * Backing list shared with YouAdapter; it is only cleared or appended to, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<Y_H_Ticket.DataEntity.ItemsEntity> list = new ArrayList<>();
    private String page1;
    private int tabIndex;
    private String TAG = "YouHui_ticFragment";
    private boolean isBottom = false;
    /**
     * Next page to request, starting at 1; pull-up increments it before the request, while
     * pull-down and restarts set it back to 1.
     */
    private int page = 1;
    private String tab;
    private static int initialPage = 1;
    private PullToRefreshListView lv;
    private YouAdapter adapter;
    private String id;

    /**
     * Stores the tab index in the arguments so getview can read it back with getArguments().
     */
    public static YouHui_ticFragment newInstance(int tabIndex) {
        YouHui_ticFragment fragment = new YouHui_ticFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getview() {
        tabIndex = getArguments().getInt("tabIndex");
        // Kept as a string because it is sent unchanged as the price_id body parameter.
        tab = String.valueOf(tabIndex);
        view = View.inflate(MyApplicaton.context, R.layout.fragment_you_hui_tic, null);
        hold(view, R.id.tic_conner);
        // The loading view stays up until the first reply: showDataView on success, showErrorView
        // on error.
        mVaryViewHelper.showLoadingView();
        return view;
    }


    @Override
    public void initview() {
        super.initview();
        lv = (PullToRefreshListView) view.findViewById(R.id.yh_lv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A non-empty list is taken to mean the fragment has already started once, so the adapter
        // and listeners exist and only the data is reloaded.
        if (list.size() > 0) {
            list.clear();
            page = 1;
            adapter.notifyDataSetChanged();
            initX();
        } else {
            // The request starts before the adapter is created; its callback uses adapter and lv,
            // which are both set up below in this same branch.
            initX();
            adapter = new YouAdapter(getActivity(),list);
            setPullToRefreshLable();
            lv.setAdapter(adapter);
            lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Do work to refresh the list here.
                    String label = DateUtils.formatDateTime(
                            MyApplicaton.context, System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Clears first so page 1 replaces the shown items rather than adding to them;
                    // setting mode BOTH undoes the pull-down-only mode that initX sets on a
                    // non-200 reply.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    // 设置下拉和上拉
                    lv.setMode(PullToRefreshBase.Mode.BOTH);
                    page = 1;
                    initX();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for the following page; its items are appended after the current ones.
                    page++;
                    initX();
                }
            });
            adapter.setOnItemClickLitener(new YouAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(int position) {
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(list.get(position).getCoupons_title());
                    // The title link, text link and URL all point at the same coupons_<id>.html
                    // page for the tapped item.
                    oks.setTitleUrl("https://www.shopapp.example/QRcode/coupons_" + list.get(position).getId() + ".html");
                    // full_price must be a numeric string or parseInt throws; it is divided by 100
                    // with integer division, so "5050" becomes 50 in the share text.
                    oks.setText("我在优惠通发现一个超值的优惠券，快来看看:满" + String.valueOf(Integer.parseInt(list.get(position).getFull_price()) / 100) + "元可用@优惠通  https://www.shopapp.example/QRcode/coupons_" + list.get(position).getId() + ".html");
                    oks.setImageUrl("https://i0.shopapp.example/" + list.get(position).getImg());
                    oks.setSite(getString(R.string.app_name));
                    oks.setUrl("https://www.shopapp.example/QRcode/coupons_" + list.get(position).getId() + ".html");
                    oks.show(getActivity());
                }
            });
        }
    }


    /**
     * Requests the current page for this tab with a GET and merges the reply into list. Every
     * outcome ends with onRefreshComplete, so the pull indicator does not keep spinning.
     */
    private void initX() {

        RequestParams params = Netutil.x_params("https://api.shopapp.example/V2/Coupons/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("price_id", tab);
        params.addBodyParameter("page", String.valueOf(page));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mVaryViewHelper.showDataView();
                Log.d(TAG, "========开始===========" + result);
                Y_H_Ticket y_h_ticket = JSONUtils.parseJSON(result, Y_H_Ticket.class);
                Log.d(TAG, "=======onSuccess: " + y_h_ticket.getStatus());
                if (y_h_ticket.getStatus() == 200) {
                    if (y_h_ticket.getData() != null) {
                        // Only the second element of data supplies items, so a reply with fewer
                        // than two elements throws here. Items are appended rather than replaced,
                        // which is how paging builds up the list.
                        List<Y_H_Ticket.DataEntity.ItemsEntity> data = y_h_ticket.getData().get(1).getItems();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // 设置完成
                        lv.onRefreshComplete();
                    } else {
                        showToast("获取数据失败");
                        lv.onRefreshComplete();
                    }
                }else {
                    lv.onRefreshComplete();
                    // A non-200 status ends paging: pull-up stays disabled until a pull-down sets
                    // the mode back to BOTH.
                    lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showErrorView();
                lv.onRefreshComplete();
            }

        });

    }

    /**
     * The start (top) and end (bottom) loading layouts get separate labels: refresh text for
     * pulling down and load-more text for pulling up.
     */
    private void setPullToRefreshLable() {
        ILoadingLayout startLoading = lv.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新...");
        startLoading.setRefreshingLabel("正在刷新中...");
        startLoading.setReleaseLabel("释放即可刷新...");

        ILoadingLayout endLoading = lv.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载更多...");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多...");
    }

}
