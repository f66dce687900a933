/*
 * Looks up a nickname for an account through the contact ContentProvider, falling back to the part
 * before '@', and rewrites an account onto a fixed domain.
 */
package appliaction.yll.com.myapplication.utils;

import android.database.Cursor;

import appliaction.yll.com.myapplication.inteface.GlobalParams;
import appliaction.yll.com.myapplication.provider.ContactProvider;

/**
 * 从昵称表里面获取对应账号的昵称
 */
public class NickUtils {
    /**
     * 根据account查询nick
     *
     * @param account 账号
     * @return 对应account的nick
     */
    public static String getNick(String account) {
        String nick = "";
        Cursor cursor = GlobalParams.app.getContentResolver().query(ContactProvider.CONTACT_URI, null,
                "account =?", new String[]{account}, null);
        // Only the first matching row is read, and the cursor is closed whether or not a row was
        // found.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            nick = cursor.getString(cursor.getColumnIndex("nick"));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (nick == null || nick.equals(""))
            nick = account.substring(0, account.indexOf("@"));
        return nick;
    }

    /**
     * 过滤账号
     */
    public static String filterAccount(String account) {
        return account.substring(0, account.indexOf("@")) + "@jabber.appsite.example";
    }
}
