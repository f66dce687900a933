/*
 * Ties a list of ShoppingCar2 beans to the base adapter's row layout; convert leaves each row as
 * inflated and sets no views from the bean.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.content.Context;

import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.utils.ViewHolder;

import java.util.List;

public class MyListAdapter extends Baseadapter<ShoppingCar2> {
    public MyListAdapter(List<ShoppingCar2> list, Context context, int layout_id) {
        super(list, context, layout_id);
    }

    @Override
    public void convert(ViewHolder holder, ShoppingCar2 shoppingCar) {

    }

}
