/*
 * Fills grid cells from LaoCheapBean items: the short name, a price formatted by
 * CommonUtils.getPricef after a ￥ sign, the monthly sales and a remote picture.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LaoCheapBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

public class MyLaoCheapAdapter extends Baseadapter<LaoCheapBean.DataBean.CheapBean> {
    public MyLaoCheapAdapter(List<LaoCheapBean.DataBean.CheapBean> list, Context context, int layout_id) {
        super(list, context, layout_id);
    }

    @Override
    public void convert(ViewHolder holder, LaoCheapBean.DataBean.CheapBean cheapBean) {
        holder.setText(R.id.iv_adapter_grid_text, cheapBean.getShort_name())
                .setText(R.id.iv_adapter_grid_text01, "￥" + CommonUtils.getPricef(cheapBean.getPrice()))
                .setText(R.id.iv_adapter_grid_text02, "月销量" + cheapBean.getSales_month());
        ImageView Imageview = (ImageView) holder.getView(R.id.iv_adapter_grid_pic);
        // The image view is resized through ImageUtils before the picture is requested.
        ImageUtils.remeasureViewWithHeight(Imageview, 2, 10, 10);
        // The bean holds a relative image path, which is appended to the fixed CDN base to form
        // the URL handed to the project's Glide helper.
        Glide.Image(MyApplicaton.context, Imageview, "https://i0.cdn.example/" + cheapBean.getImg(), 750, 750);
    }
}
