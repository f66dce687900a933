/*
 * Compound row view that inflates view_addressitem into itself and sets its tv_itemname label from
 * the item_name XML attribute. The one- and two-argument constructors pass null and 0 down to the
 * three-argument one, which hands all setup to initview.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

public class AddressItem extends RelativeLayout {

    public AddressItem(Context context) {
        this(context,null);
    }

    public AddressItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }




    public AddressItem(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initview(context,attrs);


    }

    private void initview(Context context,AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_addressitem,null);
        addView(view);
        // Reads item_name and recycles the TypedArray before touching any child view; if the
        // attribute is absent the label receives null.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.AddressItem);
        String itemname=typedArray.getString(R.styleable.AddressItem_item_name);
        typedArray.recycle();

        TextView tv=(TextView)findViewById(R.id.tv_itemname);
        tv.setText(itemname);

    }
}
