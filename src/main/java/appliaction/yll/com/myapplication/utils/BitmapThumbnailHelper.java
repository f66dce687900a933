package appliaction.yll.com.myapplication.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapThumbnailHelper {
    /**
     * Draws the drawable into a width x height bitmap; a height of 0 keeps the drawable's aspect
     * ratio at the given width.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (height == 0) {
            height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
