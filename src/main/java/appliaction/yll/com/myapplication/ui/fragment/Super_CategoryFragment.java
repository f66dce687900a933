/*
 * Shows a supermarket category screen: a left list of top-level categories and a right list of
 * sub-category groups, each with a grid of entries. initview builds the views and calls
 * initmyDatas, whose one response fills the left list from data element 0 and the right groups for
 * the default first selection from data element 1. Tapping another left row records
 * selectedPosition, empties the shared items list and calls flush, which fetches that category's
 * groups and refills items only if the selection still matches. Left_adapter and Right_adapter
 * read the fragment's list and items fields directly, so the screen updates when those lists
 * change and the adapter is notified. Taps in the header open search, login or messages.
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
 * 超市的分类
 */
public class Super_CategoryFragment extends BaseFragment {

    private static final String TAG = "CategoryFragment";

    private ListView lvRigthCategory;

    /**
     * Index of the highlighted left row. It starts at 0, so the first category counts as selected
     * before any tap, which matches the groups initmyDatas loads.
     */
    private int selectedPosition;
    private View view;
    private MyListView lv_left;
    /**
     * Shown when a left row is tapped, and dismissed in both callbacks of flush.
     */
    private CustomProgressDialog dialog;
    /**
     * Top-level categories behind Left_adapter. Only initmyDatas fills it, and only by appending.
     */
    private List<Super_been.DataEntity.ClassoneEntity> list = new ArrayList<>();
    /**
     * Backing list handed to Right_adapter, so clearing or refilling it and then notifying
     * adapter_r redraws the right side.
     */
    private List<Super_been.DataEntity.ItemsEnty> items = new ArrayList<>();
    private TextView head_right;
    private EditText et_serch;
    private ArrayList<CategoryBean.CategoryDataBean.RigthOItemBean> mrightlist20;
    private Right_adapter adapter_r;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_category, null);
        TextView tv_message = view.findViewById(R.id.home_message);
        BroadcastManager.show(getActivity(), tv_message);
        dialog = CustomProgressDialog.createDialog(getActivity());
        dialog.setTipsMessage(getString(R.string.load));
        hold(view, R.id.conner_cate);
        mVaryViewHelper.showLoadingView();
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.cate_scr);
        lv_left = (MyListView) view.findViewById(R.id.lv_left_category);

        head_right = (TextView) view.findViewById(R.id.head_right);
        et_serch = (EditText) view.findViewById(R.id.head_center);
        // A tap on the search box goes through onClick to SearchActivity, so the box works as a
        // button rather than as a text field.
        et_serch.setOnClickListener(this);
        et_serch.setInputType(InputType.TYPE_NULL);//让editext变成不可以编辑的
        et_serch.setFocusable(true);
        et_serch.requestFocus();
        lvRigthCategory = (ListView) view.findViewById(R.id.lv_right_category);
        head_right.setOnClickListener(this);
        // The success callback of this request notifies adapter, which is assigned on the lines
        // just below.
        initmyDatas();
        adapter = new Left_adapter();
        lv_left.setAdapter(adapter);
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so no second request is
                // sent for it.
                if (selectedPosition != position) {
                    dialog.show();
                    selectedPosition = position;
                    // Scrolls by the tapped row's height times its index, which assumes equal
                    // rows. With 60-pixel rows and position 3, the offset is 180 pixels.
                    scrollView.smoothScrollTo(0, view.getHeight() * position);
                    // Redraws the left rows so getView moves the highlight to the new
                    // selectedPosition.
                    adapter.notifyDataSetChanged();
                    // The right list is emptied and redrawn before the request, so the old groups
                    // vanish while the new ones load.
                    items.clear();
                    adapter_r.notifyDataSetChanged();
                    // The id is taken from list at tap time and passed to flush, which compares it
                    // with the selection current when the reply arrives.
                    String ids = list.get(position).getId();
                    flush(ids);
                }
            }
        });
        adapter_r = new Right_adapter(items, getActivity(), R.layout.listview_right);
        lvRigthCategory.setAdapter(adapter_r);
    }

    /**
     * Loads the sub-category groups of one top-level category id and puts them into items.
     */
    private void flush(String ids) {
        RequestParams params = Netutil.x_params("https://api.market.example/V2/SupMarketSubClassfy/rest", MyApplicaton.context);
        // The saved token goes with the request, with an empty string as the default when none is
        // stored.
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("class_id", ids);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is dismissed before the staleness check, so a discarded reply still
                // closes it.
                dialog.dismiss();
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                // As in initmyDatas, element 1 of data carries the groups.
                List<Super_been.DataEntity.ItemsEnty> item = super_been.getData().get(1).getItems();
                // Discards stale replies. If the user taps A and then B, A's reply arrives while
                // selectedPosition points at B. The ids differ, so items is left for B's reply to
                // fill.
                if (!TextUtils.equals(ids, list.get(selectedPosition).getId())) {
                    return;
                }
                // Clearing here ensures the list holds only this reply's groups before they are
                // added.
                items.clear();
                items.addAll(item);
                adapter_r.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure items stays as the tap left it, empty, so the right side shows no
                // groups.
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the top-level categories together with the groups of the first category in one
     * request.
     */
    public void initmyDatas() {
        //我的左边数据
        //网络请求获取实际数据
        RequestParams params = Netutil.x_params("https://api.market.example/V2/SupMarketClassfy/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Super_been super_been = JSONUtils.parseJSON(result, Super_been.class);
                List<Super_been.DataEntity> data = super_been.getData();
                List<Super_been.DataEntity.ClassoneEntity> classone = data.get(0).getClassone();
                List<Super_been.DataEntity.ItemsEnty> item = data.get(1).getItems();
                // Appends rather than replaces, so each call adds the received categories again.
                list.addAll(classone);
                // These groups belong to the default selection at position 0.
                items.addAll(item);
                adapter.notifyDataSetChanged();
                // Replaces the loading view shown in getview, as onError does too.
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
                // A missing member_id in shared preferences counts as logged out, so login opens
                // instead of messages.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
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

    /**
     * Binds each group to its title and a nested grid of its entries, using the listview_right
     * layout passed in by initview.
     */
    class Right_adapter extends Baseadapter<Super_been.DataEntity.ItemsEnty> {

        public Right_adapter(List<Super_been.DataEntity.ItemsEnty> data, Context context, int layout_id) {
            super(data, context, layout_id);
        }

        @Override
        public void convert(ViewHolder holder, Super_been.DataEntity.ItemsEnty itemsEnty) {
            holder.setText(R.id.tv_category_grid, itemsEnty.getClassify_name());
            NoScrollGridView gridView_right = (NoScrollGridView) holder.getView(R.id.gridView_right);
            // Final so the click listener below can index into this group's entries.
            final List<Super_been.DataEntity.ItemsEnty.Item_Enty> item_enty = itemsEnty.getItems();
            if (item_enty.size() > 0) {
                gridView_right.setVisibility(View.VISIBLE);
                // A new grid adapter is set on every bind, so the grid shows this group's entries
                // whatever the row showed before.
                gridView_right.setAdapter(new Baseadapter<Super_been.DataEntity.ItemsEnty.Item_Enty>(item_enty, MyApplicaton.context, R.layout.gridview_item) {
                    @Override
                    public void convert(ViewHolder holder, Super_been.DataEntity.ItemsEnty.Item_Enty item_enty) {
                        holder.setText(R.id.tv_classifyname, item_enty.getClassify_name());
                        ImageView album_image = (ImageView) holder.getView(R.id.album_image);
                        // The item's image path is prefixed with the image host and loaded at 185
                        // by 185.
                        Glide.Image(MyApplicaton.context, album_image, "https://img.market.example/" + item_enty.getImg(), 185, 185);
                    }
                });
                gridView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(MyApplicaton.context, Search_DetailActivity.class);
                        // The tapped entry's name is passed to Search_DetailActivity under the key
                        // haha.
                        intent.putExtra("haha", item_enty.get(position).getClassify_name());
                        startActivity(intent);
                    }
                });
            } else {
                // Clearing the adapter and the listener keeps a group with no entries from
                // showing, or opening, entries set on an earlier bind.
                gridView_right.setAdapter(null);
                gridView_right.setOnItemClickListener(null);
            }
        }
    }

    private Left_adapter adapter;

    /**
     * Renders list with the row at selectedPosition highlighted.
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
            View view;
            viewhorder hoder = null;
            // hoder is always null at this check, so every call inflates a new row and stores its
            // holder as the tag.
            if (hoder == null) {
                hoder = new viewhorder();
                view = LayoutInflater.from(MyApplicaton.context).inflate(R.layout.listview_left,
                        parent, false);
                hoder.tv = (TextView) view.findViewById(R.id.list_tv_left);
                hoder.iv = (ImageView) view.findViewById(R.id.list_iv_left);
                hoder.lyout = (LinearLayout) view.findViewById(R.id.line_listview);
                view.setTag(hoder);
            } else {
                view = (View) convertView.getTag();
            }
            hoder.tv.setText(list.get(position).getClassify_name());
            // Each branch sets the text color, the indicator's visibility and the background, so
            // the selected and plain looks never mix.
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
     * Holds the three views of one left row, attached to the row as its tag.
     */
    class viewhorder {
        ImageView iv;
        TextView tv;
        LinearLayout lyout;
    }
}
