package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a List of T, one page per item. Subclasses inflate each page in instantiateItem,
 * add it to the container and return it.
 */
public abstract class Pageadapter<T> extends PagerAdapter {
    private List<T> list;

    public Pageadapter(List<T> list, Context context) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
