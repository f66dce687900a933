/*
 * Shows a paged grid of cheap-deal items from the LaoCheap endpoint and opens GoodDetailActivity
 * with the tapped item's id. initdata sends the saved token and the current page, then appends the
 * returned items to mlist, which is the list the adapter was built with. A pull-down clears the
 * list, re-enables both pull directions and reloads page 1. A pull-up sends its own copy of the
 * request for the next page and limits the grid to pull-from-start once the server returns no
 * items or the request fails. Every response path calls onRefreshComplete so the pull indicator
 * stops.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LaoCheapBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.MyLaoCheapAdapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.ConfigCache;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaoCheapFragment extends BaseFragment {

    private View view;
    /**
     * Starts at 1. Each request posts the current value and then increments it. The first load
     * posts page 1 and leaves 2, and the next pull-up posts 2. A pull-down resets it to 1.
     */
    private int pageIndex = 1;
    public PullToRefreshGridView mgv;
    private MyLaoCheapAdapter myadapter;
    public ListView mlv;
    public List<LaoCheapBean.DataBean.CheapBean> mlist = new ArrayList<LaoCheapBean.DataBean.CheapBean>();

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.content_lao_cheap, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // mlist goes to the adapter here, and the callbacks below change mlist and then call
        // notifyDataSetChanged instead of building a new adapter.
        myadapter = new MyLaoCheapAdapter(mlist, MyApplicaton.context, R.layout.item_like);
        mgv = (PullToRefreshGridView) view.findViewById(R.id.gv_lao_cheap);
        PullLable_Utils.setPullToRefreshLable(mgv);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                // The goods id is taken from the adapter's item at the clicked position and sent
                // as the "goods_id" extra.
                intent.putExtra("goods_id", myadapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        mgv.setAdapter(myadapter);
        mgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Emptying and notifying first clears the grid before the reload. Mode.BOTH undoes
                // the PULL_FROM_START set by an earlier pull-up that reached the end, and
                // pageIndex at 1 makes initdata fetch the first page.
                mlist.clear();
                myadapter.notifyDataSetChanged();
                mgv.setMode(PullToRefreshBase.Mode.BOTH);
                pageIndex = 1;
                initdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                String url = "https://api.market.example/V2/LaoCheap/rest";
                RequestParams entity = Netutil.x_params(url, MyApplicaton.context);
                // The token is read from shared preferences under "tokens" with "" as the default,
                // and toString turns the returned Object into the body value.
                Object o = SPUtils.get(MyApplicaton.context, "tokens", "");
                entity.addBodyParameter("token", o.toString());
                // The increment happens before the request goes out, so pageIndex advances even if
                // this request later fails.
                entity.addBodyParameter("page", String.valueOf(pageIndex++));
                x.http().get(entity, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LaoCheapBean laoCheapBean = JSONUtils.parseJSON(result, LaoCheapBean.class);
                        // A null item list marks the last page. The end-of-list toast shows, and
                        // PULL_FROM_START blocks further pull-ups until a pull-down sets BOTH
                        // again.
                        if (laoCheapBean.getData().getItems() == null) {
                            showToast("到底了...");
                            mgv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mgv.onRefreshComplete();
                        } else {
                            List<LaoCheapBean.DataBean.CheapBean> tops = laoCheapBean.getData().getItems();
                            mlist.addAll(tops);
                            myadapter.notifyDataSetChanged();
                            mgv.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        showToast("到底了...");
                        mgv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mgv.onRefreshComplete();
                    }
                });
            }
        });

    }

    /**
     * Loads one page with the same request as pull-up but only appends. A null item list or an
     * error just stops the refresh indicator and leaves the mode alone, so pull-up stays
     * available.
     */
    @Override
    public void initdata() {

        String url = "https://api.market.example/V2/LaoCheap/rest";
        RequestParams entity = Netutil.x_params(url, MyApplicaton.context);
        Object o = SPUtils.get(MyApplicaton.context, "tokens", "");
        entity.addBodyParameter("token", o.toString());
        entity.addBodyParameter("page", String.valueOf(pageIndex++));
        x.http().get(entity, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LaoCheapBean laoCheapBean = JSONUtils.parseJSON(result, LaoCheapBean.class);
                if (laoCheapBean.getData().getItems() == null) {
                    mgv.onRefreshComplete();
                    return;
                } else {
                    List<LaoCheapBean.DataBean.CheapBean> tops = laoCheapBean.getData().getItems();
                    mlist.addAll(tops);
                    myadapter.notifyDataSetChanged();
                    mgv.onRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mgv.onRefreshComplete();
            }

        });
    }

    /**
     * Fills the grid from the response cached under "cache" through ConfigCache, parsed the same
     * way as a network result. When getUrlCache returns null, nothing changes.
     */
    private void processdata(String result) {
        String urlCache = ConfigCache.getUrlCache("cache");
        if (urlCache != null) {
            LaoCheapBean cheapBean = JSONUtils.parseJSON(urlCache, LaoCheapBean.class);
            List<LaoCheapBean.DataBean.CheapBean> tops = cheapBean.getData().getItems();
            mlist.addAll(tops);
            myadapter.notifyDataSetChanged();
            mgv.onRefreshComplete();
        }

    }

}
