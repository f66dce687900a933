/*
 * Binds each liked-item bean to an item_like row showing its image, short name, price and monthly
 * sales, and forwards taps to an optional listener.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.GuessLikeBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.Glide;

import java.util.List;

public class GuessAdapter extends RecyclerView.Adapter {

    private OnRecyclerViewItemClickListener onItemClickListener;
    private Context context;
    /**
     * Holds only the most recently created holder; binding never reads it.
     */
    private MyHolder viewHolder;
    private List<GuessLikeBean.LikeDataBean.LikeItemsBean> mdatas;

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onIte) {
        this.onItemClickListener = onIte;
    }

    public interface OnRecyclerViewItemClickListener {
        void OnItemClick(View view, int position);
    }

    public GuessAdapter(Context context, List<GuessLikeBean.LikeDataBean.LikeItemsBean> list) {
        this.mdatas = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView adds it
        // itself.
        viewHolder = new MyHolder(View.inflate(MyApplicaton.context, R.layout.item_like, null));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 绑定到当前传入的holder，而不是最后创建的那个
        final MyHolder myHolder = (MyHolder) holder;

        // The image path is appended to the fixed host and loaded at 300 by 300 through the
        // project's own Glide helper class.
        Glide.Image(MyApplicaton.context, myHolder.iv, "https://img.shop.example/" + mdatas.get(position).getImg(), 300, 300);
        myHolder.tv_name.setText(mdatas.get(position).getShort_name());
        myHolder.tv_price2.setText("￥" + CommonUtils.getPricef(mdatas.get(position).getPrice()));
        myHolder.tv_sale.setText("月销量" + mdatas.get(position).getSales_month());

        // Set on every bind, so a recycled row reports its current position. A listener added
        // later takes effect only on the next bind.
        if (onItemClickListener != null) {
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(myHolder.itemView, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often during layout.
        Log.d("getItemcount", "getItemCount: "+mdatas.size());
        return mdatas.size();
    }


}
