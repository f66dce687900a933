/*
 * Shows a list of Factory_Mode.Data.Items in a RecyclerView, one row per item with a tagged name,
 * a price and an image loaded through the Glide library. onCreateViewHolder inflates the row
 * layout once per view and caches its three child views in a ViewHolder. onBindViewHolder then
 * fills those views from the item at the given position each time a row is shown or reused. An
 * optional OnItemClickLitener, set through setOnItemClickLitener, is attached to a row only while
 * that row is being bound, so it has to be set before rows are bound.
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
import appliaction.yll.com.myapplication.bean.Factory_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class EleRecyclerViewAdapter extends RecyclerView.Adapter<EleRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The list is stored by reference, not copied. getItemCount reads its size on every call, so
     * it must not be null, and changes show only after a notify call on this adapter.
     */
    private List<Factory_Mode.Data.Items> items;

    public EleRecyclerViewAdapter(List<Factory_Mode.Data.Items> s, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.items = s;
    }

    /**
     * 持有条目中的控件实例，减少findViewById方法的调用
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tv;
        TextView prcie;

        public ViewHolder(View view) {
            super(view);

        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching the row to RecyclerView.
        View view = mInflater.inflate(R.layout.item_chao_buy, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv = (ImageView) view.findViewById(R.id.recyle_iv);
        viewHolder.tv = (TextView) view.findViewById(R.id.recyle_tv);
        viewHolder.prcie = (TextView) view.findViewById(R.id.recyle_tv_prcie);
        return viewHolder;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The name and price are read fresh from the list on every bind, so a reused ViewHolder
        // never shows stale text.
        holder.tv.setText("[热销]" + items.get(position).getShort_name());
        holder.prcie.setText("￥" + CommonUtils.getPricef(items.get(position).getPrice()));
        ImageView myImageView = holder.iv;
        // Using the application context ties the request to the app's lifetime rather than an
        // activity's. The image name is appended to a fixed base URL, the source file is cached on
        // disk, nopic shows until loading ends, and the image fades in over 2000 ms.
        Glide.with(MyApplicaton.context)
                .load("https://img.shop.example/" + items.get(position).getImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.nopic) //加载完成之前的图片
                .crossFade(2000)
                .into(myImageView);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {

            // The listener is checked only here, so one set after a row is bound takes effect only
            // when that row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, so the callback gets the
                    // index the row had when it was last bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }


    // 获取数据的数量
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
