/*
 * Static wrappers around Glide that load a URL into an ImageView with a shared disk-cache policy;
 * the two Image overloads show the nopic placeholder and fade in, while ImageGif does neither.
 */
package appliaction.yll.com.myapplication.utils;

import android.content.Context;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

//封装Glide统一加载图片
public class Glide {

    //指定大小
    public static void Image(Context context, ImageView imageView, String url, int w, int h) {
        // DiskCacheStrategy.SOURCE keeps the downloaded original; override decodes to w by h
        // pixels, and the fade lasts 1800 ms.
        com.bumptech.glide.Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.nopic).crossFade(1800).override(w, h).into(imageView);
    }

    public static void ImageGif(String url, ImageView imageDrawee) {
        com.bumptech.glide.Glide.with(imageDrawee.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageDrawee);
    }

    //不知道大小
    public static void Image(String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).crossFade(1800).placeholder(R.drawable.nopic).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
