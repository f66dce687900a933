/*
 * Supplies pager pages, one image page per Head_Mode item. Each page is inflated, its image is
 * loaded from the CDN with the application's shared options, and a tap is handed to Jump_Switch
 * with the full list and the position. Pages are added to the container in instantiateItem and
 * removed in destroyItem, with the view itself as the page key.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.Head_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.java.Jump_Switch;

import java.util.List;

import org.xutils.x;

public class MyPageAdapter extends PagerAdapter {
    List<Head_Mode.Data.Items> list_top;
    private Context context;

    public MyPageAdapter(List<Head_Mode.Data.Items> list_top, Context context) {
        this.list_top = list_top;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_top.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view as its key, so a view matches only itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_viewpagers, null);
        ImageView iv = (ImageView) view.findViewById(R.id.item_pager_i1);
        if (list_top.size() > 0) {
            if (list_top.get(position).getImg() != null) {
                // Items without an image path are left without a loaded image but still get the
                // click handler.
                x.image().bind(iv, "https://i0.cdn.example/" + list_top.get(position).getImg(),
                        MyApplicaton.options_f
                );
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Jump_Switch.Jump(context, list_top, position);
                }
            });
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
