/*
 * Shows a list of Factory_Mode.Data.Items in a RecyclerView, one row per item with a tagged name,
 * a price in a fixed colour and an image. onCreateViewHolder inflates the row and caches its views
 * in a ViewHolder. onBindViewHolder fills them from the item at the given position and loads the
 * image through xUtils using shared options held in MyApplicaton. An optional OnItemClickLitener
 * is attached to a row only while it is being bound.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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

import java.util.List;

import org.xutils.x;

public class EleRecyclerViewAdapter_02 extends RecyclerView.Adapter<EleRecyclerViewAdapter_02.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * This holds the caller's list itself, not a copy. getItemCount reads its size, so the list
     * must not be null, and edits need a notify call before rows change.
     */
    private List<Factory_Mode.Data.Items> items;

    public EleRecyclerViewAdapter_02(List<Factory_Mode.Data.Items> s, Context context) {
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
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // row later.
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
        holder.tv.setText("[热销]" + items.get(position).getShort_name());
        // The colour string is parsed on every bind, and Color.parseColor throws
        // IllegalArgumentException for a malformed one.
        holder.prcie.setTextColor(Color.parseColor("#FF7900"));
        holder.prcie.setText("￥" + CommonUtils.getPricef(items.get(position).getPrice()));
        // xUtils binds the downloaded image to the row's view using the shared options_f from
        // MyApplicaton. xUtils must be initialised before the first bind.
        x.image().bind(holder.iv, "https://img.shop.example/" + items.get(position).getImg(), MyApplicaton.options_f);

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound, and that value is what the
                    // callback receives.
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
