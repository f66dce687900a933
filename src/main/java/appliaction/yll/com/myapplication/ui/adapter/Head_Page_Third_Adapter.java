/*
 * Backs a ViewPager banner with one image page per Head_Mode.Data.Items entry. instantiateItem
 * inflates item_viewpagers, starts the image load, wires the click, adds the page to the container
 * and returns the page view itself as the key; isViewFromObject then matches by identity and
 * destroyItem removes that same view. The page count is the list size, so an empty list shows no
 * pages.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.ui.java.Jump_Switch;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 首页的第三个轮播图
 */
public class Head_Page_Third_Adapter extends PagerAdapter {

    private List<Head_Mode.Data.Items> banner_second;
    private Context context;


    public Head_Page_Third_Adapter(List<Head_Mode.Data.Items> banner_second, Context context) {
        this.banner_second = banner_second;
        this.context = context;
    }

    @Override
    public int getCount() {
        return banner_second.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflating with a null root leaves the layout root's own layout attributes unapplied; the
        // view is added to the container by hand further down.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpagers, null);
        ImageView i1 = (ImageView) view.findViewById(R.id.item_pager_i1);
        i1.setScaleType(ImageView.ScaleType.FIT_XY);

        // RGB_565 stores each pixel in two bytes without alpha, half of ARGB_8888; the nopic
        // drawable covers both loading and failure.
        x.image().bind(i1, "https://i0.shop.example/" + banner_second.get(position).getImg(), new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setSize(1000, 1000).setLoadingDrawableId(R.drawable.nopic)
                .setIgnoreGif(true)//设置忽略Gif
                .setFailureDrawableId(R.drawable.nopic)
                .setConfig(Bitmap.Config.RGB_565)
                .build());
        //设置图片的点击事件
        i1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list together with the page position captured when the page was
                // created.
                Jump_Switch.Jump(context, banner_second, position);
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
