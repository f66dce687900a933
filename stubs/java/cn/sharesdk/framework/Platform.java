// Stand-in for ShareSDK, which cannot be had here: a sign-in platform (QQ, WeChat, Weibo) that cannot be
// reached, so asking for the user always ends in onError: not signed in.
package cn.sharesdk.framework;

public abstract class Platform {
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        // 8: the user-info action.
        listener.onError(this, 8, new Throwable(getName() + " sign-in is not available"));
    }

    public PlatformDb getDb() {
        return db;
    }
}
