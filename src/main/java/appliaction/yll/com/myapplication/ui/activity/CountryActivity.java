/*
 * Lets the user pick an address by drilling down up to four levels from one REST endpoint, each
 * request sending the saved token, the parent id and a level type from 1 to 4. Each level has its
 * own ListView and list; tapping an item hides the current list, shows the next one and calls the
 * next loader with the tapped position. When a response has status -400, the drill-down stops at
 * the level just tapped and the activity returns RESULT_OK with extras "qu" (the chosen names
 * joined with no separator) and "id" (the id of the last tapped item). A tap on the fourth level
 * always returns. The fields countrys, citys and city carry the chosen names from one callback to
 * the next.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.CountryBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CountryActivity extends BaseActivity {
    /**
     * Log tag used for the raw response dumps below.
     */
    private String TAG ="CountryActivity";
    private ListView listView;
    /**
     * First-level items; list positions from the first ListView index into this list.
     */
    private List<CountryBean.DataEntity.ItemsEntity> list_Country = new ArrayList<>();
    private CountryAdapter adapter;
    private  String id;
    private ListView listView_pro;
    private List<CountryBean.DataEntity.ItemsEntity> list_Prvice = new ArrayList<>();
    /**
     * Name of the first-level item the user tapped, set in provice() once its response arrives; it
     * is always the first part of the returned "qu" text.
     */
    private  String countrys;
    private ListView listView_city;
    /**
     * Name of the second-level item (taken from list_Prvice), set in city() and appended after
     * countrys.
     */
    private String citys;
    private List<CountryBean.DataEntity.ItemsEntity> list_city = new ArrayList<>();
    private ListView listView_qu;
    private String city_id;
    private String qu_id;
    /**
     * Name of the third-level item, set in qu(); only the fourth-level tap uses this field, while
     * the -400 branch in qu() reads the name from list_city directly.
     */
    private String city;
    private List<CountryBean.DataEntity.ItemsEntity> list_qu = new ArrayList<>();
    @Override
    public void initView() {
        // The four lists share one layout; which one is visible is switched by the item listeners
        // below.
        super.initView();
        setContentView(R.layout.activity_country);
        listView = findViewById(R.id.lv_address_counry);
        listView_pro = findViewById(R.id.lv_address_provice);
        listView_city = findViewById(R.id.lv_address_city);
        listView_qu = findViewById(R.id.lv_address_qu);
        // The cy_iv view routes to onClick, which closes the activity.
        findViewById(R.id.cy_iv).setOnClickListener(this);
    }

    @Override
    public void initmyData() {
        super.initmyData();
        // Id "0" with type "1" requests the first level, whose items fill list_Country.
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Country/rest", MyApplicaton.context);
        // Every level sends the token stored under "tokens".
        String s = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
        params.addBodyParameter("token",s);
        params.addBodyParameter("id","0");
        params.addBodyParameter("type","1");
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d(TAG, "=========onSuccess:国家 "+result);
                // Unlike the deeper levels, this callback does not check the status; it shows the
                // parsed items directly.
                CountryBean countryBean = JSONUtils.parseJSON(result, CountryBean.class);
                CountryBean.DataEntity date = countryBean.getData();
                List<CountryBean.DataEntity.ItemsEntity> items = date.getItems();
                list_Country.addAll(items);
                adapter = new CountryAdapter(list_Country,MyApplicaton.context,R.layout.item_country);
                listView.setAdapter(adapter);
                // The position passed to provice() indexes list_Country, because this list's
                // adapter is built from it.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listView.setVisibility(View.GONE);
                        listView_pro.setVisibility(View.VISIBLE);
                        provice(position);
                    }
                });
            }
        });
    }

    /**
     * Requests the children (type 2) of the first-level item at position, then either returns that
     * item or fills the second list.
     */
    private void provice(final int position) {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Country/rest", MyApplicaton.context);
        String s = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
        params.addBodyParameter("token",s);
        params.addBodyParameter("id",list_Country.get(position).getId());
        Log.d(TAG, "==============="+list_Country.get(position).getId());
        params.addBodyParameter("type","2");
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                final CountryBean countryBean = JSONUtils.parseJSON(result, CountryBean.class);
                 // The name and id are read inside the callback, so they describe the tapped item
                 // only once the reply has arrived.
                 countrys = list_Country.get(position).getName();
                id = list_Country.get(position).getId();
                // Status -400 ends the drill-down here; for example, if country "A" with id "7"
                // has no children, the result is qu="A", id="7".
                if(countryBean.getStatus()==-400){
                    Intent intent = new Intent();
                    intent.putExtra("qu",countrys);
                    intent.putExtra("id",id);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    CountryBean.DataEntity date = countryBean.getData();
                    List<CountryBean.DataEntity.ItemsEntity> pro = date.getItems();
                    list_Prvice.addAll(pro);
                    // The shared adapter field is reassigned at each level; every ListView keeps
                    // the adapter passed to its own setAdapter.
                    adapter = new CountryAdapter(list_Prvice,MyApplicaton.context,R.layout.item_country);
                    listView_pro.setAdapter(adapter);
                    listView_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            listView_pro.setVisibility(View.GONE);
                            listView_city.setVisibility(View.VISIBLE);
                            city(position);
                        }
                    });
                }

            }
        });
    }

    /**
     * Requests the children (type 3) of the second-level item at position in list_Prvice, then
     * either returns or fills the third list.
     */
    private void city(final int position) {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Country/rest", MyApplicaton.context);
        String s = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
        params.addBodyParameter("token",s);
        params.addBodyParameter("id",list_Prvice.get(position).getId());
        params.addBodyParameter("type","3");
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CountryBean countryBean =JSONUtils.parseJSON(result, CountryBean.class);
                citys = list_Prvice.get(position).getName();
                city_id = list_Prvice.get(position).getId();
                // For example, country "A" and second-level "B" with id "12" and no children give
                // qu="AB", id="12".
                if(countryBean.getStatus()==-400){
                    Intent intent = new Intent();
                    intent.putExtra("qu",countrys+citys);
                    intent.putExtra("id",city_id);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    CountryBean.DataEntity date = countryBean.getData();
                    List<CountryBean.DataEntity.ItemsEntity> city = date.getItems();
                    list_city.addAll(city);
                    adapter = new CountryAdapter(list_city,MyApplicaton.context,R.layout.item_country);
                    listView_city.setAdapter(adapter);
                    listView_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            listView_city.setVisibility(View.GONE);
                            listView_qu.setVisibility(View.VISIBLE);
                            qu(position);
                        }
                    });
                }


            }
        });

    }

    /**
     * Requests the children (type 4) of the third-level item at position in list_city, then either
     * returns or fills the last list.
     */
    private void qu(final int position) {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Country/rest", MyApplicaton.context);
        String s = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
        params.addBodyParameter("token",s);
        params.addBodyParameter("id",list_city.get(position).getId());
        params.addBodyParameter("type","4");
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CountryBean countryBean = JSONUtils.parseJSON(result, CountryBean.class);
                city = list_city.get(position).getName();
                qu_id = list_city.get(position).getId();
                if(countryBean.getStatus()==-400){
                    Intent intent = new Intent();
                    // This builds the same text as countrys+citys+city, because city was just set
                    // from this item.
                    intent.putExtra("qu",countrys+citys+list_city.get(position).getName());
                    intent.putExtra("id",list_city.get(position).getId());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    CountryBean.DataEntity date = countryBean.getData();
                    List<CountryBean.DataEntity.ItemsEntity> qu = date.getItems();
                    list_qu.addAll(qu);
                    adapter = new CountryAdapter(list_qu,MyApplicaton.context,R.layout.item_country);
                    listView_qu.setAdapter(adapter);
                    listView_qu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The last level always returns: with names "A", "B", "C" and a tapped
                            // "D", qu is "ABCD" and id is that item's id.
                            Intent intent = new Intent();
                            intent.putExtra("qu",countrys+citys+city+list_qu.get(position).getName());
                            intent.putExtra("id",list_qu.get(position).getId());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    });
                }


            }
        });

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cy_iv:
                finish();
                break;
        }
    }
    /**
     * Row adapter shared by all four levels; each row only shows the item's name in
     * tv_item_country.
     */
    class CountryAdapter extends Baseadapter<CountryBean.DataEntity.ItemsEntity>{

        public CountryAdapter(List<CountryBean.DataEntity.ItemsEntity> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, CountryBean.DataEntity.ItemsEntity itemsEntity) {
            holder.setText(R.id.tv_item_country,itemsEntity.getName());
        }
    }
}
