/*
 * Shows ShoppingCar2.ShopBean.GoodBean entries through the project's Baseadapter, writing each
 * cell's title and loading its image from the fixed host prefix plus getImg with the shared
 * MyApplicaton.options_f display options.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

public class Head_Hot_CategoryAdapter extends Baseadapter<ShoppingCar2.ShopBean.GoodBean>{

    /**
     * convert looks up iv_adapter_grid_text and iv_adapter_grid_pic, so the layout passed as
     * layout_id needs both ids.
     */
    public Head_Hot_CategoryAdapter(List<ShoppingCar2.ShopBean.GoodBean> mData, Context context, int layout_id) {
        super(mData, context, layout_id);
    }

    @Override
    public void convert(ViewHolder holder, ShoppingCar2.ShopBean.GoodBean categorybean) {
        holder.setText(R.id.iv_adapter_grid_text,categorybean.getTitle());
        holder.setImageByUrl(R.id.iv_adapter_grid_pic, "http://i0.shop.example/"+categorybean.getImg(), MyApplicaton.options_f);

    }

}
