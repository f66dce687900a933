/*
 * A generic ListView adapter. The count, items and ids come straight from the list. getView asks
 * ViewHolder for a row of layoutId, passing convertView so it can be reused, and then lets the
 * subclass fill the row in convert.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

/**
 * List adapter over a List of T: every row is inflated from layoutId and filled by convert().
 */
public abstract class Baseadapter<T> extends BaseAdapter {
    /**
     * Protected so subclasses can change the list. Call notifyDataSetChanged afterwards so the
     * list view redraws.
     */
    protected List<T> list;
    private Context context;
    private int layoutId;

    public Baseadapter(List<T> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        // convert runs for every row shown, including recycled ones. It must set every view it
        // uses, or values left from another row remain visible.
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
