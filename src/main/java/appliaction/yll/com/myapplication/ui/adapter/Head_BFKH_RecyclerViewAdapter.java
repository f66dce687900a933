/*
 * Feeds a home-page RecyclerView from a list of Head_Mode.Data.Items, inflating recyle_item_bfkh
 * for each row and loading the item's image into it. onCreateViewHolder looks up the image, title
 * and price views once per row view, but onBindViewHolder fills only the image, so the two text
 * views show whatever the layout itself defines. Clicks go to the listener stored by
 * setOnItemClickLitener, which is attached at bind time and so reaches only rows bound after it is
 * set.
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
 * 首页的添加购 recycleView
 */

public class Head_BFKH_RecyclerViewAdapter extends RecyclerView.Adapter<Head_BFKH_RecyclerViewAdapter.ViewHolder> {
    private List<Head_Mode.Data.Items> headItems;
    private LayoutInflater mInflater;

    public Head_BFKH_RecyclerViewAdapter(List<Head_Mode.Data.Items> headItems, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.headItems = headItems;

    }
    //由于adapter绑定了ViewHolder，因而最终要重写该方法，返回一个ViewHolder对象
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //转化成一个view，其中layout.recyle_item_bfkh是我们Item的布局文件
        View view = this.mInflater.inflate(R.layout.recyle_item_bfkh, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        //通过findViewById把item布局里的组件实例化出来，作为ViewHolder类的成员存储起来
        viewHolder.iv = (ImageView) view.findViewById(R.id.recyle_iv);
        viewHolder.tv = (TextView) view.findViewById(R.id.recyle_tv);
        viewHolder.prcie = (TextView) view.findViewById(R.id.recyle_tv_prcie);
        return viewHolder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {

        // Uses the two-argument Glide.Image form with just the URL and the target view, unlike the
        // sized call in HeadRecyclerViewAdapter; the URL is the fixed host prefix plus getImg.
        Glide.Image("https://i0.shop.example/" + headItems.get(pos).getImg(),holder.iv);
        //设置recycleView的点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not a freshly queried adapter
                    // position.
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
