/*
 * Supplies a RecyclerView with guess-you-like product cards from Head_Like.DataEntity.ItemsEntity
 * entries. onCreateViewHolder inflates item_like and caches its price, sales, name and image views
 * in the holder, and onBindViewHolder fills them for each position: the price through
 * CommonUtils.getPricef with a yuan sign, the monthly sales count with its label, the short name,
 * and the image from the fixed host prefix plus getImg. Clicks go to the listener set through
 * setOnItemClickLitener, attached during binding.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Like;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;
import appliaction.yll.com.myapplication.utils.ImageUtils;

import java.util.List;

/**
 * 首页的猜你喜欢自定义适配器
 */

public class LikeRecyclerViewAdapter extends RecyclerView.Adapter<LikeRecyclerViewAdapter.ViewHolder> {
    /**
     * Package-private and held by reference, so code in this package can change the list; the
     * adapter still needs a notify call to redraw.
     */
    List<Head_Like.DataEntity.ItemsEntity> likeItems;
    private LayoutInflater mInflater;

    public LikeRecyclerViewAdapter(List<Head_Like.DataEntity.ItemsEntity> likeItems, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.likeItems = likeItems;


    }

    //由于adapter绑定了ViewHolder，因而最终要重写该方法，返回一个ViewHolder对象
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //转化成一个view，其中layout.item_like是我们Item的布局文件
        View view = this.mInflater.inflate(R.layout.item_like, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        //通过findViewById把item布局里的组件实例化出来，作为ViewHolder类的成员存储起来

        viewHolder.tv1 = (TextView) view.findViewById(R.id.iv_adapter_grid_text01);
        viewHolder.tv2 = (TextView) view.findViewById(R.id.iv_adapter_grid_text02);
        viewHolder.tv3 = (TextView) view.findViewById(R.id.iv_adapter_grid_text);
        viewHolder.iv = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
        return viewHolder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        holder.tv1.setText("￥" + CommonUtils.getPricef(likeItems.get(pos).getPrice()));
        holder.tv2.setText("月销量" + likeItems.get(pos).getSales_month());
        holder.tv3.setText(likeItems.get(pos).getShort_name());
        ImageUtils.remeasureViewWithHeight(holder.iv, 2, 10, 10);
        Glide.Image(MyApplicaton.context, holder.iv, "https://i0.shop.example/" + likeItems.get(pos).getImg(), 500, 500);
        //设置recycleView的点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time pos captured by the anonymous listener.
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return likeItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv1, tv2, tv3;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Public, so it can also be assigned directly; either way it reaches only rows bound
     * afterwards.
     */
    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

}
