/*
 * Backs a ListView of guess-you-like products from Head_Like.DataEntity.ItemsEntity entries, each
 * row showing price, monthly sales, short name and image. getView inflates layout_id only when no
 * recycled view is offered, stores the four child views in a ViewHordews tag, and on later calls
 * reuses both the view and its tag. Every call rewrites the three texts and restarts the image
 * load for the item at that position.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Like;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;

import java.util.List;

/**
 * 首页的猜你喜欢listView
 */
public class LikeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<Head_Like.DataEntity.ItemsEntity> likeItems;
    private int layout_id;

    public LikeAdapter(List<Head_Like.DataEntity.ItemsEntity> likeItems, Context context, int layout_id) {
        this.context = context;
        this.likeItems = likeItems;
        this.layout_id = layout_id;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return likeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return likeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHordews hordews;
        if (convertView == null) {
            // Whatever layout_id is passed needs all four ids looked up below, or the holder gets
            // null views and the setText calls throw a NullPointerException.
            convertView = inflater.inflate(layout_id, null);
            hordews = new ViewHordews();

            hordews.tv1 = (TextView) convertView.findViewById(R.id.iv_adapter_grid_text01);
            hordews.tv2 = (TextView) convertView.findViewById(R.id.iv_adapter_grid_text02);
            hordews.tv3 = (TextView) convertView.findViewById(R.id.iv_adapter_grid_text);
            hordews.iv = (ImageView) convertView.findViewById(R.id.iv_adapter_grid_pic);
            convertView.setTag(hordews);
        } else {
            // A recycled view always carries the ViewHordews tag set when it was first inflated
            // above.
            hordews = (ViewHordews) convertView.getTag();
        }
        hordews.tv1.setText("￥" + CommonUtils.getPricef(likeItems.get(position).getPrice()));
        hordews.tv2.setText("月销量" + likeItems.get(position).getSales_month());
        hordews.tv3.setText(likeItems.get(position).getShort_name());
            Glide.Image(context,hordews.iv,"https://i0.shop.example/" + likeItems.get(position).getImg(),600,600);

        return convertView;
    }

    class ViewHordews {
        ImageView iv;
        TextView tv1, tv2, tv3;

    }
}
