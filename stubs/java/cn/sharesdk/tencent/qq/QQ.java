// Stand-in for ShareSDK, which cannot be had here: the QQ platform's name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
