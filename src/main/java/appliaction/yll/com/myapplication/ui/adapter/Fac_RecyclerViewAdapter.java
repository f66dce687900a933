/*
 * Binds each item of the given list to a recyle_item_chang card showing a remote image, a title
 * with a colored "[热销]" prefix and a price, and reports taps to an optional listener.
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

public class Fac_RecyclerViewAdapter extends RecyclerView.Adapter<Fac_RecyclerViewAdapter.ViewHolder> {


    /**
     * Read on each bind and count call; the host must call a notify method after changing it.
     */
    private List<Factory_Mode.Data.Items> sb;
    private LayoutInflater mInflater;
    public OnItemClickLitener mOnItemClickLitener;
    public Fac_RecyclerViewAdapter(List<Factory_Mode.Data.Items> sb, Context context) {
        // Only the inflater is kept from the context, built once for all view holders.
        this.mInflater = LayoutInflater.from(context);
        this.sb = sb;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recyle_item_chang, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The widgets are looked up once here and kept on the holder, so binding does no
        // findViewById.
        viewHolder.iv = (ImageView) view.findViewById(R.id.recyle_iv);
        viewHolder.tv = (TextView) view.findViewById(R.id.recyle_tv);
        viewHolder.prcie = (TextView) view.findViewById(R.id.recyle_tv_prcie);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The image path is appended to the fixed host. nopic is shown while loading and on
        // failure, and RGB_565 halves bitmap memory compared with ARGB_8888.
        x.image().bind(holder.iv,"https://img.shop.example/"+sb.get(position).getImg(),new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
        .setSize(700,700).setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true)
                .setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565)
        .build() );
        SpannableString sp = new SpannableString("[热销]" + sb.get(position).getShort_name());
        // Range 0 to 4 covers exactly the four characters of "[热销]", so only the prefix is colored
        // and the short name keeps the default color.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#1da2dd")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tv.setText(sp);
        holder.prcie.setText("￥" + CommonUtils.getPricef(sb.get(position).getPrice()));
        holder.prcie.setTextColor(Color.parseColor("#1da2dd"));
        // The listener is attached only if it was set before this bind. It reports the position
        // captured at bind time.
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
        TextView tv;
        TextView prcie;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
