/*
 * Shows a two-pane supermarket category browser: top-level classes on the left and, on the right,
 * subclass groups each with a grid of items. initmyDatas fills both panes from one request;
 * tapping another left row records selectedPosition, restyles rows, empties the right pane and
 * calls flush for that class, which refills the right pane. selectedPosition is shared by the
 * click listener, Left_adapter and flush's stale-response check. Grid taps and the header search
 * open search screens with channel "102"; mVaryViewHelper switches between loading, data and error
 * views.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Super_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.NoScrollGridView;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Super_CategoryActivity extends BaseActivity {
    private ListView lv_left;
    private ListView lv_right;
    private Right_adapter adapter_r;
    private Left_adapter adapter;
    /**
     * Starts at 0, so the first class is drawn selected before any tap.
     */
    private int selectedPosition;// 选中的位置

    /**
     * Top-level classes, filled once; positions match the left pane's rows.
     */
    private List<Super_been.DataEntity.ClassoneEntity> list = new ArrayList<Super_been.DataEntity.ClassoneEntity>();
    /**
     * Same instance that adapter_r wraps, so clear or addAll plus notifyDataSetChanged redraws the
     * right pane.
     */
    private List<Super_been.DataEntity.ItemsEnty> items = new ArrayList<Super_been.DataEntity.ItemsEnty>();

    private static final String TAG = "Super_CategoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super__category);
        initViews();
        hold(R.id.super_cate_conner);
        // Replaced by the data or error view when initmyDatas' request completes.
        mVaryViewHelper.showLoadingView();

    }

    public void initViews() {
        findViewById(R.id.head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stored member_id sends the user to login; otherwise the message screen opens.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null){
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                }else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }

            }
        });
        findViewById(R.id.head_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Super_CategoryActivity.this,SearchActivity.class);
                intent.putExtra("channel_id","102");
                startActivity(intent);
            }
        });
        lv_left = (ListView) findViewById(R.id.super_left);
        lv_right = (ListView) findViewById(R.id.super_right);
        findViewById(R.id.shop_left).setOnClickListener(this);
        // x.http() is asynchronous, so its callback reads adapter and adapter_r only after this
        // method has assigned them below.
        initmyDatas();
        adapter = new Left_adapter();
        lv_left.setAdapter(adapter);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already selected does nothing and triggers no request.
                if (Super_CategoryActivity.this.selectedPosition != position) {

                    Super_CategoryActivity.this.selectedPosition = position;
                    // This loop resets only the rows on screen. Rows laid out later are styled by
                    // Left_adapter from selectedPosition, and the tapped row is the clicked view.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        ImageView mImageView = (ImageView) parent.getChildAt(i).findViewById(R.id.list_iv_left);
                        mImageView.setVisibility(View.GONE);
                        TextView textView = (TextView) parent.getChildAt(i).findViewById(R.id.list_tv_left);
                        textView.setTextColor(Color.BLACK);
                        LinearLayout l = (LinearLayout) parent.getChildAt(i).findViewById(R.id.line_listview);
                        l.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    ((ImageView) view.findViewById(R.id.list_iv_left))
                            .setVisibility(View.VISIBLE);
                    TextView v = (TextView) view.findViewById(R.id.list_tv_left);
                    LinearLayout l = (LinearLayout) view.findViewById(R.id.line_listview);
                    // Same colours Left_adapter applies to the selected row, so both paths draw
                    // the highlight alike.
                    l.setBackgroundColor(getResources().getColor(R.color.bacground));
                    v.setTextColor(getResources().getColor(R.color.car_text_black3));


                    // The right pane is emptied and redrawn before flush, so the old subclasses
                    // vanish while the new ones load. flush replaces items with the response for
                    // the class still selected.
                    Super_CategoryActivity.this.items.clear();
                    adapter_r.notifyDataSetChanged();
                    // Class id of the tapped row, later compared by flush against the current
                    // selection.
                    String ids = list.get(position).getId();
                    flush(ids);

                }
            }
        });
        // Must exist before the first item click, which calls its notifyDataSetChanged.
        adapter_r = new Right_adapter(items, this, R.layout.listview_right);
        lv_right.setAdapter(adapter_r);

    }

    public void initmyDatas() {

        RequestParams params = Netutil.x_params("https://api.shop.example/V2/SupMarketClassfy/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                List<Super_been.DataEntity> data = super_been.getData();
                // Entry 0 supplies the left classes and entry 1 the first right-pane groups.
                List<Super_been.DataEntity.ClassoneEntity> classone = data.get(0).getClassone();
                List<Super_been.DataEntity.ItemsEnty> item = data.get(1).getItems();
                list.addAll(classone);
                items.addAll(item);
                // Both panes redraw because both backing lists changed.
                adapter.notifyDataSetChanged();
                adapter_r.notifyDataSetChanged();
                mVaryViewHelper.showDataView();


            }



            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the error view is shown; both lists stay empty.
                mVaryViewHelper.showErrorView();
            }
        });


    }

    /**
     * Loads the subclasses of one left-pane class by class_id. Only success is handled. The right
     * pane is taken from data entry 1 and replaces items, unless another class is selected by then.
     */
    private void flush(String ids) {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/SupMarketSubClassfy/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context,"tokens","").toString());
        params.addBodyParameter("class_id", ids);
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                List<Super_been.DataEntity> data = super_been.getData();
                List<Super_been.DataEntity.ItemsEnty> item = data.get(1).getItems();
                // Drops stale replies: tap A then B, and if A's reply arrives after B is selected,
                // ids is A's id but the selection is B's, so it returns and B's reply fills the
                // pane.
                if (!TextUtils.equals(ids, list.get(selectedPosition).getId())) {
                    return;
                }
                items.clear();
                items.addAll(item);
                adapter_r.notifyDataSetChanged();
                // Shows the data view again after the right pane is refilled.
                mVaryViewHelper.showDataView();


            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shop_left:
                finish();
                break;
        }
    }

    /**
     * Binds one subclass group: its name and a nested grid of its items.
     */
    class Right_adapter extends Baseadapter<Super_been.DataEntity.ItemsEnty> {


        public Right_adapter(List<Super_been.DataEntity.ItemsEnty> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, Super_been.DataEntity.ItemsEnty itemsEnty) {
            holder.setText(R.id.tv_category_grid, itemsEnty.getClassify_name());
            NoScrollGridView gridView = holder.getView(R.id.gridView_right);
            final List<Super_been.DataEntity.ItemsEnty.Item_Enty> item_enty = itemsEnty.getItems();
            // Groups without items hide the grid instead of showing an empty one.
            if (item_enty.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // A new grid adapter is built every time the row is bound.
                gridView.setAdapter(new Baseadapter<Super_been.DataEntity.ItemsEnty.Item_Enty>(
                        item_enty, MyApplicaton.context, R.layout.gridview_item) {
                    @Override
                    public void convert(ViewHolder holder, Super_been.DataEntity.ItemsEnty.Item_Enty item_enty) {

                        holder.setText(R.id.tv_classifyname, item_enty.getClassify_name());
                        Log.d(TAG, "convert: " + item_enty.getImg());
                        ImageView imageView = holder.getView(R.id.album_image);
                        // Loads the item image with 100 and 100 as the size arguments.
                        ImageUtils.setImageOptions(imageView, item_enty.getImg(), 100, 100);
                    }
                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                        // The item's classify name becomes the search keyword, sent with channel
                        // "102".
                        intent.putExtra("haha", item_enty.get(position).getClassify_name());
                        intent.putExtra("channel_id","102");
                        startActivity(intent);
                    }
                });


            } else {
                gridView.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Reads list directly, and getItemId returns the position.
     */
    private class Left_adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView, so every row starts with
            // layout defaults and only the selected one needs styling; no reset branch is needed.
            View view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.listview_left, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.list_tv_left);
            ImageView imageView = (ImageView) view.findViewById(R.id.list_iv_left);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.line_listview);
            view.setTag(textView);
            textView.setText(list.get(position).getClassify_name());
            if (selectedPosition == position) {
                textView.setTextColor(getResources().getColor(R.color.car_text_black3));
                imageView.setVisibility(View.VISIBLE);
                linearLayout.setBackgroundColor(getResources().getColor(R.color.bacground));

            }
            return view;
        }
    }
}
