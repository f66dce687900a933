/*
 * Clickable settings row that inflates view_confirm_item and fills a name label, a footer label
 * and a trailing icon from XML attributes. The three-argument constructor does all setup. Clicks
 * anywhere on the row go to an OnConfirmClickListener set later, and setText swaps the footer text
 * at run time.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

public class ConfirmItemView extends RelativeLayout {

    private ImageView mimage;
    private OnConfirmClickListener onConfirmClickListener;
    private TextView mvfoot;

    /**
     * Holds the visible attribute after construction; it defaults to true, so the icon shows
     * unless the XML sets visible to false.
     */
    boolean isVisible=false;

    public ConfirmItemView(Context context) {
        this(context,null);

    }

    public ConfirmItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConfirmItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.view_confirm_item,null);
        addView(view);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ConfirmItemView);
        String name=typedArray.getString(R.styleable.ConfirmItemView_nameitem);
        String foot=typedArray.getString(R.styleable.ConfirmItemView_footitem);
        // footcolor is read as a plain int. When the attribute is unset, the footer keeps the
        // text colour given in the layout.
        int colors=typedArray.getInt(R.styleable.ConfirmItemView_footcolor,
                ((TextView)view.findViewById(R.id.tv_confirmitem)).getCurrentTextColor());
        isVisible=typedArray.getBoolean(R.styleable.ConfirmItemView_visible,true);
        typedArray.recycle();

        TextView mvname=(TextView)view.findViewById(R.id.tv_viewname);
        mvname.setText(name);
        mvfoot=(TextView)view.findViewById(R.id.tv_confirmitem);
        mvfoot.setText(foot);

        mimage=(ImageView)view.findViewById(R.id.iv_confirmitem);
        mimage.setVisibility(isVisible==true?VISIBLE:GONE);
        // The icon does not take clicks itself, leaving the row's own listener below to handle
        // touches on it.
        mimage.setClickable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is registered are ignored; the view passed on is this
                // row.
                if(onConfirmClickListener!=null){
                    onConfirmClickListener.onMyClick(v);
                }
            }
        });

        // Runs last, after the footer text is set; a later setText call changes only the words and
        // keeps this colour.
        mvfoot.setTextColor(colors);
    }


    public void setText(String s){
        mvfoot.setText(s);
    }


    public interface OnConfirmClickListener {
        void onMyClick(View v);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
