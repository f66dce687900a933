/*
 * Static helpers for posting a Runnable through MyApplicaton.mHandler and for formatting a price
 * string divided by 100.
 */
package appliaction.yll.com.myapplication.utils;

import appliaction.yll.com.myapplication.global.MyApplicaton;

public class CommonUtils {

    public static void runOnUIThread(Runnable r){
        MyApplicaton.mHandler.post(r);
    }



    /**
     * 将金额保存小数点后两位
     * **/
    public static String getPricef(String price) {
        // "1234" becomes 12.34f and prints as "12.34"; a non-numeric string throws
        // NumberFormatException, and the default locale picks the decimal mark.
        String price_F = String.format("%.2f", Float.parseFloat(price) / 100.00f).toString();
        return price_F;
    }

    /**
     * 将金额保存小数点后两位
     * **/
    public static String getPriceD(String price) {
        String price_F = String.format("%.2f", Double.parseDouble(price) / 100.00f).toString();
        return price_F;
    }


    public static String getPricef(String price,int m) {
        // With m = 1, "1234" gives "12.3".
        String price_F = String.format("%." + m + "f", Float.parseFloat(price) / 100.00f).toString();//m控制位数
        return price_F;
    }
}
