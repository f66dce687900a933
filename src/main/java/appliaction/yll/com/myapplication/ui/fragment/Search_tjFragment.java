/*
 * Loads products for a category id or a search keyword taken from the fragment arguments, and
 * shows them two ways, as a grid and as a list, both backed by one shared list. getview reads the
 * arguments and inflates the layout, initview finds the views and registers with the ClassEvent
 * observable, and initdata sends one or both requests. Each successful response is appended to the
 * shared list and both adapters are rebuilt. A boolean from the observable then picks which view
 * is visible. Requests here send order "1", descending, page 1.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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

public class Search_tjFragment extends BaseFragment implements Observer {
    private static String TAG = "Search_tjFragment";
    public GridView gridView;
    public ListView lv;
    private View view;
    private View views;
    private String id;
    private String id1;
    /**
     * Both requests append to this list and both adapters read it, so with an id and a keyword
     * their results end up together. For example, 10 category items plus 5 keyword items give 15
     * rows, in whichever order the responses arrive.
     */
    private List<Search_Detail_Mode.DataEntity.ItemsEntity> list = new ArrayList<>();
    private boolean first;
    private TextView tv;

    @Override
    public View getview() {
        // getArguments must not be null, since the bundle is used directly. A missing key leaves
        // its field null, and initdata then skips that request.
        Bundle bundle = this.getArguments();
        id = bundle.getString("class_id");
        id1 = bundle.getString("haha");
        first = bundle.getBoolean("first");

        // The inflated view is kept because initview looks up its children from it, so getview has
        // to run before initview.
        view = View.inflate(MyApplicaton.context, R.layout.fragment_search_tj, null);
        views = View.inflate(MyApplicaton.context, R.layout.fragment_mine, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // After this, update receives every boolean the ClassEvent observable broadcasts.
        ClassEvent.getClassEvent().addObserver(this);
        gridView = view.findViewById(R.id.Search_gd_tj);
        lv = view.findViewById(R.id.Search_lv_tj);
        tv = view.findViewById(R.id.tx1);
    }

    @Override
    public void initdata() {
        super.initdata();

        // The category and keyword requests are independent: either, both or neither may run.
        if (id!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsList/rest", MyApplicaton.context);
            // The token is read from shared preferences under "tokens". If nothing is stored, the
            // default "" is sent.
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            Log.d(TAG, "=========id=========="+id);
            params.addBodyParameter("cat_id", id);
            params.addBodyParameter("order", "1");
            params.addBodyParameter("by", "desc");
            params.addBodyParameter("page", "1" );
            x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    Log.d(TAG, "======result============"+result);
                    Search_Detail_Mode search_mode = JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    // Only the items of the first data element are used, so the response must hold
                    // at least one data entry.
                    List<Search_Detail_Mode.DataEntity.ItemsEntity> customerUserList = search_mode.getData().get(0).getItems();
                    list.addAll(customerUserList);
                    // Both adapters are recreated from the whole list after each response, so a
                    // second response redraws every row.
                    initList();
                    initGord();
                }
            });
        }
        if (id1!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchSite/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
            Log.d(TAG, "=========id1=========="+id1);
            params.addBodyParameter("keyword", id1);
            params.addBodyParameter("order", "1");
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
        gridView.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list,MyApplicaton.context,R.layout.item_like) {
            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
                // Image paths from the server are appended to a fixed image host.
                holder.setText(R.id.iv_adapter_grid_text, itemsEntity.getFull_name())
                        .setImageByUrl(R.id.iv_adapter_grid_pic,"https://i0.shop.example/"+itemsEntity.getImg(), MyApplicaton.options_f);
                // A price of 29.9 with sales of 120 renders as "￥29.9" and "总销量120".
                holder.setText(R.id.iv_adapter_grid_text01,"￥"+itemsEntity.getShop_price());
                holder.setText(R.id.iv_adapter_grid_text02,"总销量"+itemsEntity.getSales_sum());

            }
        });
    }

    private void initGord() {

        lv.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list,MyApplicaton.context,R.layout.item_search_lv) {

            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity itemsEntity) {
                holder.setText(R.id.search_tv_name,itemsEntity.getFull_name());
                // Sales of 120 render here as "月销量120笔".
                holder.setText(R.id.search_tv_xiao,"月销量"+itemsEntity.getSales_sum()+"笔");
                holder.setText(R.id.search_tv_shop_name,itemsEntity.getShort_name());
                holder.setText(R.id.search_tv_cd,itemsEntity.getPlace());
                holder.setText(R.id.search_tv_price,"￥"+itemsEntity.getShop_price());
                holder.setImageByUrl(R.id.search_iv,"https://i0.shop.example/"+itemsEntity.getImg(), MyApplicaton.options_f);
            }
        });
        // The TextView tv is shown in place of the list whenever the adapter has no rows.
        lv.setEmptyView(tv);
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is unboxed as a boolean, so the observable must pass a non-null Boolean.
        // True shows the grid and hides the list; false does the reverse.
        if ((boolean) arg){
            lv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }else {
            lv.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
    }
}
