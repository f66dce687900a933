/*
 * Shows a two-pane catalogue: a list of top-level categories on the left and, on the right, that
 * category's subcategories, each with a grid of items. initmyDatas fills both panes from one
 * request. Choosing another left row calls flush, which asks for that category's right-hand data
 * and replaces the right pane. Both panes read shared lists that are changed in place and then
 * redrawn through notifyDataSetChanged. selectedPosition links them: it picks the highlighted row
 * and is used to drop late replies. The header opens search, or opens login or messages depending
 * on the stored member id.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.CategoryBean;
import appliaction.yll.com.myapplication.bean.Super_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MyMessageActivity;
import appliaction.yll.com.myapplication.ui.activity.SearchActivity;
import appliaction.yll.com.myapplication.ui.activity.Search_DetailActivity;
import appliaction.yll.com.myapplication.ui.adapter.Baseadapter;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.ui.view.MyListView;
import appliaction.yll.com.myapplication.ui.view.NoScrollGridView;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 左右布局
 */
public class CategoryFragment extends BaseFragment {

    private MyListView lv_left;
    private View view;
    /**
     * Left-pane data, taken from the first element of the response's data list. selectedPosition
     * indexes into it.
     */
    private List<Super_been.DataEntity.ClassoneEntity> list = new ArrayList<>();
    private Left_adapter adapter;
    /**
     * Starts at 0, so the first category is highlighted before any tap. The first load's
     * right-hand items are shown under it.
     */
    private int selectedPosition; // 选中的位置
    private ListView lvRigthCategory;
    /**
     * Backing list shared with adapter_r. It is only cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private List<Super_been.DataEntity.ItemsEnty> items = new ArrayList<>();
    private Right_adapter adapter_r;
    private TextView head_right;
    private EditText et_serch;
    private ArrayList<CategoryBean.CategoryDataBean.RigthOItemBean> mrightlist20;
    /**
     * Created in getview, shown when the category changes, and dismissed in both of flush's
     * callbacks.
     */
    private CustomProgressDialog dialog;
    private static final String TAG = "CategoryFragment";

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_category, null);
        TextView tv_message = (TextView) view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);

        // The dialog is built here, before initview sets the click listener that shows it.
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage(getString(R.string.load));
        hold(view, R.id.conner_cate);
        // 显示加载页面
        mVaryViewHelper.showLoadingView();

        return view;
    }

    @Override
    public void initview() {
        super.initview();

        // Final so the item click listener can scroll it.
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.cate_scr);
        lv_left = (MyListView) view.findViewById(R.id.lv_left_category);
        head_right = (TextView) view.findViewById(R.id.head_right);
        et_serch = (EditText) view.findViewById(R.id.head_center);
        et_serch.setOnClickListener(this);
        // With no input type the field opens no keyboard, so a tap only reaches onClick, which
        // starts SearchActivity.
        et_serch.setInputType(InputType.TYPE_NULL);
        et_serch.setFocusable(true);
        et_serch.requestFocus();

        lvRigthCategory = (ListView) view.findViewById(R.id.lv_right_category);
        head_right.setOnClickListener(this);
        // The request runs asynchronously. adapter_r is created below around the same items list,
        // so data the callback adds later still shows.
        initmyDatas();
        adapter = new Left_adapter();
        lv_left.setAdapter(adapter);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping the row that is already selected does nothing and sends no request.
                if (selectedPosition != position) {
                    dialog.show();
                    selectedPosition = position;
                    // Assumes rows of equal height. With 120-pixel rows, tapping row 3 scrolls to
                    // y = 360.
                    scrollView.smoothScrollTo(0, view.getHeight() * position);
                    adapter.notifyDataSetChanged();
                    // The previous category's items are cleared before the request, so they vanish
                    // while the new ones load.
                    items.clear();
                    adapter_r.notifyDataSetChanged();
                    String ids = list.get(position).getId();
                    flush(ids);
                }
            }
        });
        adapter_r = new Right_adapter(items, getActivity(), R.layout.listview_right);
        lvRigthCategory.setAdapter(adapter_r);

    }

    /**
     * 传递id获取右边的数据
     */

    private void flush(String ids) {
        // Sends the token and the chosen class id. The right-pane items come from the second
        // element of the response's data list.
        RequestParams params = Netutil.x_params("https://api.shop.example//index.php?m=Api&c=V2/GoodsSubClass&a=rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("class_id", ids);
        x.http().get(params, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is dismissed on every reply, including a late one that is thrown away
                // below.
                dialog.dismiss();
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                List<Super_been.DataEntity> data = super_been.getData();
                List<Super_been.DataEntity.ItemsEnty> item = data.get(1).getItems();
                // Drops late replies. If the user taps category A and then B, and A's reply
                // arrives after B is selected, A's id no longer matches and its items are ignored.
                if (!TextUtils.equals(ids, list.get(selectedPosition).getId())) {
                    return;
                }
                items.clear();
                items.addAll(item);
                adapter_r.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
            }
        });
    }

    /**
     * 左侧初始化数据
     */
    public void initmyDatas() {

        // A single request fills both panes: element 0 holds the left categories, element 1 holds
        // the right-hand items for the initially selected category.
        RequestParams params = Netutil.x_params("https://api.shop.example//index.php?m=Api&c=V2/GoodsClassfy&a=rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                List<Super_been.DataEntity> data = super_been.getData();
                List<Super_been.DataEntity.ClassoneEntity> classone = data.get(0).getClassone();
                List<Super_been.DataEntity.ItemsEnty> item = data.get(1).getItems();
                // Both lists are appended to, not replaced. The method is called once from
                // initview.
                list.addAll(classone);
                items.addAll(item);
                // Only the left adapter is notified here. The right list shares items and is
                // redrawn when it is next laid out or notified.
                adapter.notifyDataSetChanged();
                // Replaces the loading view from getview with the data view. If the request fails,
                // onError shows the data view as well.
                mVaryViewHelper.showDataView();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mVaryViewHelper.showDataView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_right:
                String member_id = SharepreferenceUtil.getString(MyApplicaton.context, "member_id");
                // A missing member id sends the user to login. Any stored value opens the message
                // screen.
                if (member_id == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
                break;
            case R.id.head_center:
                startActivity(new Intent(MyApplicaton.context, SearchActivity.class));
                break;
        }
    }

    // 左列表适配器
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
            viewhorder hoder = null;
            View view = null;
            if (null == view) {
                hoder = new viewhorder();
                view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.listview_left, parent, false);
                hoder.tv = ((TextView) view.findViewById(R.id.list_tv_left));
                hoder.iv = ((ImageView) view.findViewById(R.id.list_iv_left));
                hoder.lyout = (LinearLayout) view.findViewById(R.id.line_listview);
                view.setTag(hoder);
            } else {
                view = (View) convertView.getTag();
            }
            hoder.tv.setText(list.get(position).getClassify_name());
            // The selected row gets a light grey background, a visible indicator image and
            // car_text_black3 text. Every other row is reset to white, hidden and black, because
            // rows are redrawn on each notifyDataSetChanged.
            if (selectedPosition == position) {
                hoder.tv.setTextColor(getResources().getColor(R.color.car_text_black3));
                hoder.iv.setVisibility(View.VISIBLE);
                hoder.lyout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            } else {
                hoder.lyout.setBackgroundColor(Color.WHITE);
                hoder.iv.setVisibility(View.GONE);
                hoder.tv.setTextColor(getResources().getColor(R.color.black));
            }
            return view;
        }

    }

    /**
     * Holds one left row's views so they are looked up once at inflate time and kept as the row's
     * tag.
     */
    class viewhorder {
        LinearLayout lyout;
        TextView tv;
        ImageView iv;

    }

    /**
     * Each right-hand item is one section: its name as a title, then a grid of its sub-items.
     */
    class Right_adapter extends Baseadapter<Super_been.DataEntity.ItemsEnty> {

        public Right_adapter(List<Super_been.DataEntity.ItemsEnty> list, Context context, int layout_id) {
            super(list, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, final Super_been.DataEntity.ItemsEnty itemsEnty) {
            holder.setText(R.id.tv_category_grid, itemsEnty.getClassify_name());
            NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.gridView_right);
            final List<Super_been.DataEntity.ItemsEnty.Item_Enty> item_enty = itemsEnty.getItems();

            // When a category has no sub-items, the grid is hidden and the method returns before it
            // gets an adapter or click listener.
            if (item_enty.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
                return;
            }
            // A new grid adapter is built for every bound section, using that section's own
            // sub-item list. Images load at 185 by 185 from the image host joined with the item's
            // img path.
            gridView.setAdapter(new Baseadapter<Super_been.DataEntity.ItemsEnty.Item_Enty>(item_enty, MyApplicaton.context, R.layout.gridview_item) {
                @Override
                public void convert(ViewHolder holder, Super_been.DataEntity.ItemsEnty.Item_Enty item_enty) {
                    holder.setText(R.id.tv_classifyname, item_enty.getClassify_name());
                    ImageView imageView = (ImageView) holder.getView(R.id.album_image);
                    Glide.Image(MyApplicaton.context, imageView, "https://img.shop.example/" + item_enty.getImg(),
                            185, 185);
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                    // item_enty is the section's final list captured above, so position indexes
                    // the tapped sub-item. Its name is passed under the "haha" extra.
                    intent.putExtra("haha", item_enty.get(position).getClassify_name());
                    startActivity(intent);
                }
            });


        }
    }
}
