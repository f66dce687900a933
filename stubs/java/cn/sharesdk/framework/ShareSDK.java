// Stand-in for ShareSDK (sign-in and share through QQ, WeChat and Weibo), which is not served by any
// registry reached here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(final String name) {
        return new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
    }
}
