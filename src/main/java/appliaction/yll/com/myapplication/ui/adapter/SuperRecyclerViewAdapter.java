/*
 * Binds a list of product items to RecyclerView rows built from item_chao_buy. Each row shows an
 * image through ImageUtils, a short name prefixed with a red "[热销]" tag, and a price formatted by
 * CommonUtils.getPricef. A click callback is attached during binding only when one has been set.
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
import appliaction.yll.com.myapplication.bean.Factory_Mode;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;

import java.util.List;

public class SuperRecyclerViewAdapter extends RecyclerView.Adapter<SuperRecyclerViewAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    /**
     * Shared with the caller, so edits the caller makes to it appear in getItemCount and binding
     * only after a notify call.
     */
    private List<Factory_Mode.Data.Items> sb;

    /**
     * Caches the three child views so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        TextView prcie;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SuperRecyclerViewAdapter(List<Factory_Mode.Data.Items> sb, Context context){
        mInflater=LayoutInflater.from(context);
        this.sb=sb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view twice.
        View view = mInflater.inflate(R.layout.item_chao_buy, parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.iv= (ImageView) view.findViewById(R.id.recyle_iv);
        viewHolder.tv= (TextView) view.findViewById(R.id.recyle_tv);
        viewHolder.prcie= (TextView) view.findViewById(R.id.recyle_tv_prcie);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The tag "[热销]" is four characters long, so the span from 0 to 4 colors exactly the tag
        // red.
        SpannableString sp=new SpannableString("[热销]"+sb.get(position).getShort_name());
        sp.setSpan(new ForegroundColorSpan(Color.RED),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tv.setText(sp);
        holder.prcie.setText("￥"+CommonUtils.getPricef(sb.get(position).getPrice()));
        // Passes the item's image reference with a 500 by 500 size to ImageUtils.setImageOptions.
        ImageUtils.setImageOptions(holder.iv,sb.get(position).getImg(),500,500);
        // Rows bound before setOnItemClickLitener is called get no click listener until they are
        // bound again.
        if (mOnItemClickLitener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the one captured when this row was bound.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sb.size();
    }
    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }


}
