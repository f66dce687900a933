/*
 * Supplies a RecyclerView with home-page product rows built from a list of Head_Mode.Data.Items,
 * each showing an image, a "[热销]"-prefixed name and a price. onCreateViewHolder inflates
 * recyle_item and caches the three child views in the holder once per row view, and
 * onBindViewHolder refills them from the item at the given position on every bind. The list is
 * held by reference, so the row count follows that list, and anyone changing it must notify the
 * adapter. A click listener is attached while binding, so it reaches only rows bound after
 * setOnItemClickLitener is called.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;

import java.util.List;

/**
 * 主页item的自定义recycleView
 */

public class HeadRecyclerViewAdapter extends RecyclerView.Adapter<HeadRecyclerViewAdapter.ViewHolder> {
    private List<Head_Mode.Data.Items> headItems;
    private LayoutInflater mInflater;

    public HeadRecyclerViewAdapter(List<Head_Mode.Data.Items> headItems, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.headItems = headItems;

    }

    //由于adapter绑定了ViewHolder，因而最终要重写该方法，返回一个ViewHolder对象
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //转化成一个view，其中layout.recyle_item是我们Item的布局文件
        View view = this.mInflater.inflate(R.layout.recyle_item, parent, false);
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

        // The URL is the fixed host prefix joined with the item's getImg path; the application
        // context rather than the adapter's context goes to the loader, along with 340 and 340.
        Glide.Image(MyApplicaton.context,holder.iv,"https://i0.shop.example/" + headItems.get(pos).getImg(),340,340);
        // The prefix is five characters, "[", two Han characters, "]" and a space, and the span
        // set next covers indexes 0 to 4, so only the bracketed label is coloured while the space
        // and the name keep the default colour.
        SpannableString sp = new SpannableString("[热销] " + headItems.get(pos).getShort_name());
        // 设置字体颜色
        sp.setSpan(new ForegroundColorSpan(Color.rgb(239, 182, 70)), 0, 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.prcie.setText("￥" + CommonUtils.getPricef(headItems.get(pos).getPrice()));
        holder.tv.setText(sp);
        //设置recycleView的点击事件
        if (mOnItemClickLitener != null) {
            //最常用的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is captured when the row is bound, so a click reports that bind-time
                    // index, not the holder's current adapter position.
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
