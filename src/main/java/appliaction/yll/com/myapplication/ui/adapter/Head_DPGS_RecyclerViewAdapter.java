/*
 * Feeds a home-page RecyclerView from a list of Head_Mode.Data.Items, where each row is inflated
 * from recyle_item_dpgs and shows only the item's image. The holder keeps the image view found in
 * onCreateViewHolder, and onBindViewHolder loads the image for the row's position into it. A
 * listener given to setOnItemClickLitener is attached to the row during binding and receives the
 * row view and the bind-time position.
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
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.utils.Glide;

import java.util.List;

/**
 * 首页的点赞个说自定义适配器
 */

public class Head_DPGS_RecyclerViewAdapter extends RecyclerView.Adapter<Head_DPGS_RecyclerViewAdapter.ViewHolder> {
    private List<Head_Mode.Data.Items> headItems;
    private LayoutInflater mInflater;

    public Head_DPGS_RecyclerViewAdapter(List<Head_Mode.Data.Items> headItems, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.headItems = headItems;

    }

    //由于adapter绑定了ViewHolder，因而最终要重写该方法，返回一个ViewHolder对象
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //转化成一个view，其中layout.recyle_item_dpgs是我们Item的布局文件
        View view = this.mInflater.inflate(R.layout.recyle_item_dpgs, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        //通过findViewById把item布局里的组件实例化出来，作为ViewHolder类的成员存储起来
        viewHolder.iv = (ImageView) view.findViewById(R.id.recyle_iv);

        return viewHolder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        ImageView iv= holder.iv;
        Glide.Image("https://i0.shop.example/" + headItems.get(pos).getImg(),iv);
        //设置recycleView的点击事件
        if (mOnItemClickLitener != null) {
            // When no listener is set, nothing is attached here, so a recycled row keeps any click
            // listener it received in an earlier bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return headItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv;
        TextView prcie;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

}
