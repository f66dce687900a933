/*
 * Banner layout that inflates a fixed container of image views and fills them from a list of items
 * that expose image paths. loadDate binds each item to the child at the same index and loads its
 * image with Glide.Image. A click passes the whole list and the tapped index to Jump_Switch.Jump.
 * remeasureViewHeight sets a view's height so it keeps a given ratio at full screen width.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.Glide;

import java.util.List;

public class HomeBannerImgView<T extends HttpUrlImageInterface>  extends RelativeLayout  {

    private ViewGroup childView;
    private List<T> mList;
    private OnLoadImageListener onLoadImageListener;

    public HomeBannerImgView(Context context) {
        super(context);
        init(context);
    }

    public HomeBannerImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBannerImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        childView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_head_bgz, null);
        addView(childView);

    }

    public void loadDate(final List<T> mList){
        this.mList=mList;
        int length ;
        // length is the smaller of list size and child count. For example, 5 items and 3 children
        // bind 3; any extra children are left unchanged.
        if(mList.size()>=childView.getChildCount()){
            length = childView.getChildCount();
        }else length =mList.size();

        for (int i = 0; i<length;i++){
            // Each child in range must be an ImageView, or this cast throws.
            final ImageView iv = (ImageView) childView.getChildAt(i);
            String url =  "https://img.example/"+ mList.get(i).getImgUrl();
            Glide.Image(url,iv);
            // Copying to a final local lets the listener capture this iteration's index.
            final int finalI = i;
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump reads the elements as Head_Mode.Data.Items, so the list must really
                    // hold that type.
                    Jump_Switch.Jump(MyApplicaton.context, (List) mList, finalI);
                }
            });

        }

    }

    public void remeasureViewHeight(int with, int heightSize, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm= (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);//获取屏幕的分辨率
        int metricsWith = displayMetrics.widthPixels;
        // The view must already have layout params, because they are changed in place.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: with=750 and heightSize=300 on a 1080-pixel-wide screen give 1080*300/750 =
        // 432. Integer division truncates, and with=0 throws ArithmeticException.
        int height=metricsWith*heightSize/with;
        lp.height=height;
        view.setLayoutParams(lp);
    }

    public List<T> getmList() {
        return mList;
    }

    public OnLoadImageListener getOnLoadImageListener(){
        return onLoadImageListener;
    }

    public void setOnLoadImageListener(OnLoadImageListener onLoadImageListener){
        this.onLoadImageListener = onLoadImageListener;
    }

    public interface OnLoadImageListener{
        void loadImageView(String url,ImageView imageView);
    }
}
