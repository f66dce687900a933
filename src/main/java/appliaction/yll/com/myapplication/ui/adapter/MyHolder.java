/*
 * Holds the image and three text views of a grid item, found once per item view so that binding
 * code can reuse them without repeated lookups.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

class MyHolder extends RecyclerView.ViewHolder {
    TextView tv_name, tv_price2, tv_sale;
    ImageView iv;

    public MyHolder(View itemView) {
        super(itemView);
        iv = (ImageView) itemView.findViewById(R.id.iv_adapter_grid_pic);
        tv_name = (TextView) itemView.findViewById(R.id.iv_adapter_grid_text);
        tv_price2 = (TextView) itemView.findViewById(R.id.iv_adapter_grid_text01);
        tv_sale = (TextView) itemView.findViewById(R.id.iv_adapter_grid_text02);
    }
}
