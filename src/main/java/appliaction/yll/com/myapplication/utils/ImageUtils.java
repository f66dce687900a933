/*
 * Static image helpers: a blocking HTTP download to Bitmap, two xUtils bindings that share
 * placeholder, size and RGB_565 options, sizing that splits the screen width into equal square or
 * proportional cells, and Base64 decoding to Bitmap.
 */
package appliaction.yll.com.myapplication.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class ImageUtils {


    /**
     * 获得网络图片
     *
     * @param address 图片链接
     * @throws Exception
     */
    public static Bitmap getImage(String address) throws Exception {
        // Blocks the calling thread for the whole download; the connect timeout is 5 seconds, no
        // read timeout is set, and any I/O failure is thrown to the caller.
        URL url = new URL(address);
        HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5 * 1000);
        InputStream is = conn.getInputStream();
        byte[] imagebytes = StreamTool.getBytes(is);
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(imagebytes, 0, imagebytes.length);
        return bitmap;
    }

    public static void setImageOptions(ImageView iv, String suburl, int width, int height) {
        // suburl is appended to a fixed host prefix, so it must be a relative path;
        // setImageOptions2 takes a full URL instead.
        org.xutils.x.image().bind(iv, "https://i0.appsite.example/" + suburl, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(width, height)
                .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true)
                .setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());


    }

    public static void setImageOptions2(ImageView iv, String suburl, int width, int height) {
        org.xutils.x.image().bind(iv, suburl, new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY).setSize(width, height)
                .setLoadingDrawableId(R.drawable.nopic).setIgnoreGif(true)
                .setFailureDrawableId(R.drawable.nopic).setConfig(Bitmap.Config.RGB_565).build());


    }

    /**
     * 根据view父控件的总数，Item间距，总宽度，控制View整体显示为正方形
     *
     * @param view
     * @param num
     * @param itemSpace
     * @param leftRightSpace
     */
    public static void remeasureViewWithHeight(View view, int num, int itemSpace, int leftRightSpace) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Cell width is the window width minus the gaps between num items and the side margins,
        // divided by num, which must not be zero; e.g. width 1080, num 3, 10dp gaps and 20dp
        // margins at density 2 give (1080 - 40 - 40) / 3 = 333 for both sides.
        int width = (MyApplicaton.windowWidth - (num - 1) * DensityUtil.dip2px(itemSpace) - DensityUtil.dip2px(leftRightSpace))
                / num;
        lp.width = width;
        lp.height = width;
        view.setLayoutParams(lp);
    }

    public static void remeasureViewWithHeights(View view, int num, int itemSpace, int leftRightSpace, int oldWith, int oldHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = (MyApplicaton.windowWidth - (num - 1) * DensityUtil.dip2px(itemSpace) - DensityUtil.dip2px(leftRightSpace))
                / num;
        lp.width = width;
        // Integer math, multiplied before dividing so truncation happens once; e.g. 333 * 400 /
        // 200 = 666, and an oldHeight of 0 throws ArithmeticException.
        lp.height = width * oldWith / oldHeight;
        view.setLayoutParams(lp);
    }


    public static Bitmap stringtoBitmap(String textString){
        Bitmap bitmap = null;
        try {

            // Malformed Base64 throws and is caught, and undecodable bytes make decodeByteArray
            // return null, so bad input yields null rather than an exception.
            byte[] bitmapArray = Base64.decode(textString,Base64.DEFAULT);
            bitmap =
                    BitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bitmap;
    }


}
