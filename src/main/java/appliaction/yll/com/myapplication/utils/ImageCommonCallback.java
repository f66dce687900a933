/*
 * Receives a Drawable from an xUtils load, converts it to a Bitmap sized against the screen width
 * and shows it in the held ImageView. The view can be swapped with setImageView, and only a
 * non-null view is updated. Error, cancel and finish do nothing.
 */
package appliaction.yll.com.myapplication.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;

public  class ImageCommonCallback
        implements Callback.CommonCallback<Drawable> {

    private ImageView imageView;
    private Context context;

    /**
     * 设置 ImageView.
     *
     * @param imageView
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageCommonCallback(Context context, ImageView imageView) {
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void onSuccess(Drawable result) {

        if (imageView != null) {
            // The context is cast to Activity here, so it must be an Activity or this throws
            // ClassCastException.
            int width = WindowUtils.getWindowsPixelWidth((Activity) context);
            Bitmap bitmap = BitmapThumbnailHelper.drawableToBitmap(result,width,0);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
