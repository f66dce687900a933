/*
 * Shows coupon cards in a RecyclerView, styled by each item's type string. Type "1" gets a red
 * scheme and a fixed label; type "2" gets a different background with the layout's own label and
 * colors. Each holder saves the layout defaults when it is created, so a reused holder can be put
 * back after showing a type "1" item. Amounts arrive as strings and are parsed and divided by 100
 * for display. Taps go to an optional listener with the bound position.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Shop_pu;

import java.util.List;

public class ShopRecyleAdapter extends RecyclerView.Adapter<ShopRecyleAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Shop_pu.DataEntity.ItemsEntitys> sb;

    public ShopRecyleAdapter(List<Shop_pu.DataEntity.ItemsEntitys> sb, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.sb = sb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_shop_recyle, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv = (TextView) view.findViewById(R.id.shop_tv_price);
        viewHolder.tv1 = (TextView) view.findViewById(R.id.tv_yuan);
        viewHolder.tv2 = (TextView) view.findViewById(R.id.shop_recyle);
        viewHolder.prcie = (TextView) view.findViewById(R.id.shop_tv_data);
        viewHolder.linear = (LinearLayout) view.findViewById(R.id.linear_shop);
        // Captured right after inflation, before any bind has changed these views; type "2" binds
        // restore from these values.
        viewHolder.defTv2Text = viewHolder.tv2.getText();
        viewHolder.defTvColor = viewHolder.tv.getTextColors();
        viewHolder.defTv1Color = viewHolder.tv1.getTextColors();
        viewHolder.defTv2Color = viewHolder.tv2.getTextColors();
        viewHolder.defPrcieColor = viewHolder.prcie.getTextColors();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d("1111", "======onBindViewHolder: " + sb.get(position).getType());
        // Types are compared as strings; any type other than "1" or "2" changes neither background
        // nor colors, so the row keeps whatever the holder last showed.
        if (sb.get(position).getType().equals("1")) {
            Log.d("1123", "===onBindViewHolder: hahahahah");
            holder.linear.setBackgroundResource(R.drawable.bg_coupon_shop_all);
            holder.tv2.setText("全部商品");
            holder.tv2.setTextColor(Color.RED);
            holder.tv.setTextColor(Color.RED);
            holder.tv1.setTextColor(Color.RED);
            holder.prcie.setTextColor(Color.RED);
        }
        // For type "2" the background is set and the layout's label and text colors are restored.
        if (sb.get(position).getType().equals("2")) {
            Log.d("1111", "onBindViewHolder: " + sb.get(position).getType());
            holder.linear.setBackgroundResource(R.drawable.bg_coupon_shop_specially);
            holder.tv2.setText(holder.defTv2Text);
            holder.tv2.setTextColor(holder.defTv2Color);
            holder.tv.setTextColor(holder.defTvColor);
            holder.tv1.setTextColor(holder.defTv1Color);
            holder.prcie.setTextColor(holder.defPrcieColor);
        }
        // Amounts are whole-number strings divided by 100 with integer division, so "550" shows as
        // 5 and "10000" as 100. A non-numeric string makes parseInt throw NumberFormatException.
        holder.tv.setText(String.valueOf(Integer.parseInt(sb.get(position).getDiscount_price()) / 100));
        // For a full price of "10000" this reads 满100元可用.
        holder.prcie.setText("满" + String.valueOf(Integer.parseInt(sb.get(position).getFull_price()) / 100) + "元可用");
        // The handler is attached only if a listener was set before this row is bound, and it
        // passes the position captured at bind time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return sb.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv, tv1, tv2, prcie;
        LinearLayout linear;
        /**
         * Default label text and text colors of the inflated layout, filled in onCreateViewHolder.
         */
        CharSequence defTv2Text;
        ColorStateList defTvColor, defTv1Color, defTv2Color, defPrcieColor;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ShopRecyleAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(ShopRecyleAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
