/*
 * Fetches products for a category id or a search keyword from the fragment arguments and shows
 * them in a grid and a list that share one backing list. getview inflates the layout and reads the
 * arguments, initview finds the views and subscribes to the ClassEvent observable, and initdata
 * sends the request or requests. Each response is appended to the list, and both adapters are
 * rebuilt from it. Requests here send order "2", descending. The observable's boolean switches the
 * visible view, with the opposite mapping to the grid-first fragment: true shows the list.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Search_Detail_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Search_xlFragment extends BaseFragment implements Observer {
    private static String TAG = "Search_tjFragment";
    public GridView gridView;
    public ListView lv;
    private View view;
    private String id;
    private String id1;

    /**
     * This list is only appended to. When both a category id and a keyword are given, it holds
     * both result sets, ordered by which response came back first.
     */
    private List<Search_Detail_Mode.DataEntity.ItemsEntity> list = new ArrayList<>();

    @Override
    public View getview() {

        view = View.inflate(MyApplicaton.context, R.layout.fragment_search_tj, null);
        // getArguments must not be null. The "class_id" and "haha" values decide which requests
        // initdata sends.
        Bundle bundle = this.getArguments();
        id = bundle.getString("class_id");
        id1 = bundle.getString("haha");
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // Subscribing here makes update run on every ClassEvent broadcast. The view must already
        // be inflated by getview for the lookups below.
        ClassEvent.getClassEvent().addObserver(this);
        gridView = view.findViewById(R.id.Search_gd_tj);
        lv = view.findViewById(R.id.Search_lv_tj);
    }

    @Override
    public void initdata() {
        super.initdata();

        // Each request runs only when its argument is present, so zero, one or two requests may be
        // sent.
        if (id!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsList/rest", MyApplicaton.context);
            // With no stored token, the default "" is sent.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("cat_id", id);
            params.addBodyParameter("order", "2");
            params.addBodyParameter("by", "desc");
            // The category request sends page "0", while the keyword request below sends page "1".
            params.addBodyParameter("page", "0" );
            x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    // Only the first element of data is read, so the response must contain at
                    // least one.
                    List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                    list.addAll(customerUserList);
                    // Both adapters are rebuilt over the whole list, not just the new items.
                    initList();
                    initGord();
                }
            });
        }
        if (id1!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchSite/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            params.addBodyParameter("keyword", id1);
            params.addBodyParameter("order", "2");
            params.addBodyParameter("by", "desc");
            params.addBodyParameter("page", "1" );
            x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                    list.addAll(customerUserList);
                    initList();
                    initGord();
                }
            });
        }
    }

    private void initList() {
        // Grid cells show name, image, price with the yuan sign and total sales. For example,
        // sales of 120 render as "总销量120".
        gridView.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list,MyApplicaton.context,R.layout.item_like) {
            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
                holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getFull_name())
                        .setImageByUrl(R.id.iv_adapter_grid_pic,"https://i0.shop.example/"+itemsEntity.getImg(), MyApplicaton.options_f);
                holder.setText(R.id.iv_adapter_grid_text01,"￥"+itemsEntity.getShop_price());
                holder.setText(R.id.iv_adapter_grid_text02,"总销量"+itemsEntity.getSales_sum());
            }
        });
    }

    private void initGord() {

        // List rows show name, monthly sales, short shop name, place, price and image. Unlike the
        // grid-first fragment, no empty view is set here.
        lv.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list,MyApplicaton.context,R.layout.item_search_lv) {

            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
                holder.setText(R.id.search_tv_name,itemsEntity.getFull_name());
                holder.setText(R.id.search_tv_xiao,"月销量"+itemsEntity.getSales_sum()+"笔");
                holder.setText(R.id.search_tv_shop_name,itemsEntity.getShort_name());
                holder.setText(R.id.search_tv_cd,itemsEntity.getPlace());
                holder.setText(R.id.search_tv_price,"￥"+itemsEntity.getShop_price());
                holder.setImageByUrl(R.id.search_iv,"https://i0.shop.example/"+itemsEntity.getImg(), MyApplicaton.options_f);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null or non-Boolean argument cannot be unboxed here. True shows the list; false shows
        // the grid.
        if ((boolean) arg){
            gridView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }else {
            lv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
