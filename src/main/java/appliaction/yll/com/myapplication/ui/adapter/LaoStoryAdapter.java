/*
 * Feeds a RecyclerView with story rows from LaoStoryBean items, each showing the shop title and
 * the story image. onCreateViewHolder inflates item_laocheap into a MyViewHolder whose constructor
 * finds the image and title views, and onBindViewHolder fills them for the given position. A
 * listener passed to setOnRecyclerViewItemClickListener is attached to rows as they are bound.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LaoStoryBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 故事里面仓位的视图的适配器
 */

public class LaoStoryAdapter extends RecyclerView.Adapter{
    private List<LaoStoryBean.DataStoryBean.StoryItemsBean> mdatas;
    /**
     * Holds only the most recently created holder; each onCreateViewHolder call replaces it.
     */
    private MyViewHolder viewHolder;
    private OnRecyclerViewItemClickListener onItemClickListener;
    /**
     * The context parameter is not stored; inflation uses MyApplicaton.context instead.
     */
    public LaoStoryAdapter(Context context,List<LaoStoryBean.DataStoryBean.StoryItemsBean> mdatas) {
        this.mdatas = mdatas;
    }
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           // Inflating with a null parent leaves the layout root's own layout attributes unapplied
           // to the row.
           viewHolder=new MyViewHolder(View.inflate(MyApplicaton.context, R.layout.item_laocheap,null));
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The cast is needed because the adapter uses the raw RecyclerView.ViewHolder type; every
        // holder comes from onCreateViewHolder, so it is a MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) holder1;
        Log.d("tttttttttttttttt", "onBindViewHolder: "+mdatas.get(position).getShop().getTitle()+"==="+holder.tv);
        holder.tv.setText(mdatas.get(position).getShop().getTitle());
        // The one-argument setTextSize takes scaled pixels, so titles render at 13sp whatever the
        // layout sets.
        holder.tv.setTextSize(13);
        x.image().bind(holder.iv, "https://i0.shop.example/"+mdatas.get(position).getStory().getImg(), new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setSize(300, 300).setLoadingDrawableId(R.mipmap.ic_launcher)
                .setIgnoreGif(true)//设置忽略Gif
                .setFailureDrawableId(R.drawable.ic_launcher)
                .setConfig(Bitmap.Config.RGB_565)
                .setRadius(12)
                .build());
        if (onItemClickListener != null) {
            //最常用的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick( holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }
    /**
     * item_laocheap uses the recyle_iv and recyle_tv ids of EleRecyclerViewAdapter's rows.
     */
    static class MyViewHolder extends EleRecyclerViewAdapter.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.recyle_iv);
            tv = (TextView) view.findViewById(R.id.recyle_tv);
        }
    }
    public  interface  OnRecyclerViewItemClickListener{
        /**
         * Void's only value is null, so implementations must return null.
         */
        Void OnItemClick(View v,int posi);
    }
}
