/*
 * Title bar that inflates commonheader and wires three parts from XML attributes: a title, a
 * right-hand image with its drawable, and a back image. The three-argument constructor reads the
 * attributes, sets visibility, and attaches click handlers that forward to optional listener
 * fields, which may be set at any time afterwards. setText and setRmVisible change the title and
 * the back image after layout.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;

public class HeaderView extends RelativeLayout {

    /**
     * Maps one-to-one onto the View visibility constants that setRmVisible applies.
     */
    public enum STATE {
        VISIBLE, INVISIBLE, GONE;

    }

    private ImageView mimage;
    private OnRImageClickListener onRImageClickListener;
    private OnBackImageClickListener onBackImageClickListener;
    private TextView mvname;
    private ImageView mimageback;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.commonheader, null);
        addView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        String name = typedArray.getString(R.styleable.HeaderView_name);
        // rightIsShow drives the right image and rightBack the back image; both default to false,
        // so an unconfigured header shows only the title.
        boolean isVisible = typedArray.getBoolean(R.styleable.HeaderView_rightIsShow, false);
        boolean isrVisible = typedArray.getBoolean(R.styleable.HeaderView_rightBack, false);
        // May be null when rightDrawable is not given, leaving the right image empty.
        Drawable drawerble = typedArray.getDrawable(R.styleable.HeaderView_rightDrawable);
        typedArray.recycle();

        mvname = (TextView) view.findViewById(R.id.tv_header_common);
        mimage = (ImageView) view.findViewById(R.id.iv_header_edit);
        mimageback = (ImageView) view.findViewById(R.id.iv_header_back);

        mvname.setText(name);
        mimage.setVisibility(isVisible == true ? VISIBLE : GONE);
        mimageback.setVisibility(isrVisible == true ? VISIBLE : GONE);
        mimage.setImageDrawable(drawerble);
        mimage.setClickable(true);

        // Taps on the back image reach onback only once a listener is set; otherwise they do
        // nothing.
        mimageback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onBackImageClickListener != null) {
                    onBackImageClickListener.onback();
                }

            }
        });
        mimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onRImageClickListener != null) {
                    onRImageClickListener.onRImageClick();
                }

            }
        });
    }

    public void setText(String s) {
        mvname.setText(s);
    }

    /**
     * Acts on the back image (mimageback), not mimage; each enum value maps to the matching View
     * constant, and a null state throws NullPointerException at equals.
     */
    public void setRmVisible(STATE state) {
        if (state.equals(STATE.GONE))
            mimageback.setVisibility(GONE);

        else if (state.equals(STATE.VISIBLE))
            mimageback.setVisibility(VISIBLE);

        else if (state.equals(STATE.INVISIBLE))
            mimageback.setVisibility(INVISIBLE);


    }


    public interface OnRImageClickListener {
        void onRImageClick();
    }

    public interface OnBackImageClickListener {
        void onback();
    }


    public void setOnBackImageClickListener(OnBackImageClickListener onBackImageClickListener) {
        this.onBackImageClickListener = onBackImageClickListener;
    }


    public void setOnRImageClickListener(OnRImageClickListener onRImageClickListener) {
        this.onRImageClickListener = onRImageClickListener;
    }
}
