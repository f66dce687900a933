/*
 * Loads products from the server and shows the same items both as a grid and as a list, switched
 * by ClassEvent notifications. getview reads the "class_id" and "haha" arguments. initdata then
 * sends a category query when class_id is present and a keyword search when haha is present, each
 * for page 1 in descending order. Each reply's first data entry adds its items to one shared list,
 * and both adapters are rebuilt over that list. update() receives a Boolean and makes one of the
 * two views visible.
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

/**
 * 价格Fragment
 */

public class Search_priceFragment extends BaseFragment implements Observer {
    public ListView lv;
    public GridView gridView;
    private    View view;
    private static String TAG="Search_tjFragment";
    @Override
    public View getview() {
        // The fragment must be created with an arguments Bundle; getString is called on it without
        // a null check.
        Bundle args=getArguments();
        id=args.getString("class_id");
        // The "haha" value is sent below as the search keyword.
        id1=args.getString("haha");
        view=View.inflate(MyApplicaton.context, R.layout.fragment_search_tj,null);
        return view;

    }

    @Override
    public void initview() {
        super.initview();
        // Registers for the grid or list switch; update() uses gridView and lv, which are assigned
        // just below.
        ClassEvent.getClassEvent().addObserver(this);
        gridView=(GridView)view.findViewById(R.id.Search_gd_tj);
        lv=(ListView)view.findViewById(R.id.Search_lv_tj);
    }
    private String id,id1;
    /**
     * Both replies add to this one list, so when both arguments are given it holds both result
     * sets, in the order the replies arrive.
     */
    private List<Search_Detail_Mode.DataEntity.ItemsEntity> list =new ArrayList<>();
    @Override
    public void initdata() {
        super.initdata();
        // Category query, sent with order "2"; the keyword query below uses order "3". Both are
        // sorted descending.
        if(id!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/GoodsList/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
            params.addBodyParameter("cat_id", id);
            params.addBodyParameter("order","2");
            params.addBodyParameter("by", "desc");
            params.addBodyParameter("page","1");

            x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    Search_Detail_Mode search_mode= JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    // Only the items of the first data entry are used.
                    List<Search_Detail_Mode.DataEntity.ItemsEntity>customerUserList = search_mode.getData().get(0).getItems();
                    list.addAll(customerUserList);
                    // Both adapters are rebuilt after each reply, so after a second reply both
                    // views show the combined list.
                    initList();
                    initGord();
                }
            });

        }
        if(id1!=null){
            RequestParams params = Netutil.x_params("https://api.shop.example/V2/SearchSite/rest", MyApplicaton.context);
            params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
            params.addBodyParameter("keyword", id1);
            params.addBodyParameter("order","3");
            params.addBodyParameter("by", "desc");
            params.addBodyParameter("page","1");

            x.http().get(params, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);

                    Search_Detail_Mode search_mode= JSONUtils.parseJSON(result, Search_Detail_Mode.class);
                    List<Search_Detail_Mode.DataEntity.ItemsEntity>customerUserList1 = search_mode.getData().get(0).getItems();
                    list.addAll(customerUserList1);
                    initList();
                    initGord();
                }
            });
        }

    }
    private void initList() {
        // Fills the grid, not the list, using the item_like layout.
        gridView.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list, MyApplicaton.context, R.layout.item_like) {

            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity Mode) {
               holder.setText(R.id.iv_adapter_grid_text,Mode.getFull_name())
                        .setImageByUrl(R.id.iv_adapter_grid_pic,"https://img.shop.example/"+Mode.getImg(),MyApplicaton.options_f);
                holder.setText(R.id.iv_adapter_grid_text01,"￥"+Mode.getShop_price());
                holder.setText(R.id.iv_adapter_grid_text02,"总销量"+Mode.getSales_sum());
            }

        });

    }

    private void initGord() {
        // Fills the list view using the item_search_lv row layout.
        lv.setAdapter(new Baseadapter<Search_Detail_Mode.DataEntity.ItemsEntity>(list,MyApplicaton.context,R.layout.item_search_lv) {
            @Override
            public void convert(ViewHolder holder, Search_Detail_Mode.DataEntity.ItemsEntity Mode) {
                holder.setText(R.id.search_tv_name,Mode.getFull_name());
                holder.setText(R.id.search_tv_xiao, "月销量" + Mode.getSales_sum() + "笔");
                holder.setText(R.id.search_tv_shop_name,Mode.getShort_name());
                holder.setText(R.id.search_tv_cd,Mode.getPlace());
                holder.setText(R.id.search_tv_price, "￥" + Mode.getShop_price() );
                holder.setImageByUrl(R.id.search_iv,"https://img.shop.example/"+Mode.getImg(),MyApplicaton.options_f);
            }
        });
    }






    @Override
    public void update(Observable o, Object arg) {
        // The notification argument is unboxed to a boolean, so every ClassEvent notification must
        // carry a non-null Boolean. True shows the list and removes the grid from layout; false
        // does the reverse.
        boolean  oo=(boolean)arg;
        if(oo){
            gridView.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }else {
            lv.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }
}
