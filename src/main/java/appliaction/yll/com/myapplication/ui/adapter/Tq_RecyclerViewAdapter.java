/*
 * Binds the same product item type as SuperRecyclerViewAdapter to rows built from
 * recyle_item_chang. Images are loaded through xUtils from a fixed base address joined with each
 * item's image name. The tag and the price are drawn in an orange color. A click callback is
 * attached during binding only when one has been set.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Tq_RecyclerViewAdapter extends RecyclerView.Adapter<Tq_RecyclerViewAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Shared with the caller; changes to it appear here only after a notify call.
     */
    private List<Factory_Mode.Data.Items> sb;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        TextView prcie;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public Tq_RecyclerViewAdapter(List<Factory_Mode.Data.Items> sb, Context context) {
        mInflater = LayoutInflater.from(context);
        this.sb=sb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view takes the parent's layout params but is not attached; RecyclerView
        // adds it itself.
        View view = mInflater.inflate(R.layout.recyle_item_chang, parent,false);

        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.iv= (ImageView) view.findViewById(R.id.recyle_iv);
        viewHolder.tv= (TextView) view.findViewById(R.id.recyle_tv);
        viewHolder.prcie= (TextView) view.findViewById(R.id.recyle_tv_prcie);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Requests the image at 700 by 700 in RGB_565, which uses 2 bytes per pixel. The nopic
        // drawable shows while the image loads and again if loading fails; GIFs are decoded as
        // still images.
        x.image().bind(holder.iv, "https://img.example/"+sb.get(position).getImg(), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(700,700).setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true).setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());

        SpannableString sp=new SpannableString("[热销]"+sb.get(position).getShort_name());
        // rgb(252,124,66) is the same color as #FC7C42 used for the price below (FC=252, 7C=124,
        // 42=66). The span from 0 to 4 covers the four-character "[热销]" tag.
        sp.setSpan(new ForegroundColorSpan(Color.rgb(252,124,66)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tv.setText(sp);
        holder.prcie.setText("￥" + CommonUtils.getPricef(sb.get(position).getPrice()));
        holder.prcie.setTextColor(Color.parseColor("#FC7C42"));
        // The listener is attached only if one was set before this row was bound.
        if (mOnItemClickLitener!=null){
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
    public OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before rows are bound, or call notifyDataSetChanged afterwards, for every row to
     * get the click callback.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
