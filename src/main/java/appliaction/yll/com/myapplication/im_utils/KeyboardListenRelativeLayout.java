package appliaction.yll.com.myapplication.im_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of the chat screen. With the window resizing for the soft keyboard, a shrinking
 * height means the keyboard came up and a growing one that it went away; the listener gets
 * KEYBOARD_STATE_SHOW (-3) or KEYBOARD_STATE_HIDE (-2). Before the first change it is
 * KEYBOARD_STATE_INIT (-1).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;
    private int maxHeight;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = Math.max(maxHeight, h);
        if (onKeyboardStateChangedListener == null) {
            return;
        }
        if (oldh == 0) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_INIT);
            return;
        }
        // A change of more than a quarter of the full height is the keyboard, not a bar.
        if (maxHeight - h > maxHeight / 4) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
        } else if (h > oldh) {
            onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
