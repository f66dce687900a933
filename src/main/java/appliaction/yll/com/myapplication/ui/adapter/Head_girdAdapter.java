/*
 * Fills grid cells through the project's Baseadapter from Head_Mode.Data.Items, writing each
 * item's short name into the text view and loading its image, built from the fixed host prefix
 * plus getImg, into the picture view.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

/**
 * 首页girldview的Adapter
 */

public class Head_girdAdapter extends Baseadapter<Head_Mode.Data.Items> {
    public Head_girdAdapter(List<Head_Mode.Data.Items> mData, Context context, int layout_id) {

        super(mData, context, layout_id);
    }

    @Override
    public void convert(ViewHolder holder, Head_Mode.Data.Items categorybean) {
        holder.setText(R.id.iv_adapter_grid_text,categorybean.getShort_name());
        // The view is fetched directly because the Glide.Image helper takes the ImageView itself,
        // not a view id.
        ImageView iv=(ImageView) holder.getView(R.id.iv_adapter_grid_pic);
        Glide. Image(MyApplicaton.context,iv,"https://i0.shop.example/" + categorybean.getImg(),100,100);
    }

}
