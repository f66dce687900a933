package appliaction.yll.com.myapplication.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class CheckCode {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.matches("^1\\d{10}$", mobiles);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * A resident ID card number: 15 digits, or 17 digits and a final digit or X.
     */
    public static boolean isID(String id) {
        return Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", id);
    }

    /**
     * 字母开始6~32为字母数字横线下划线: starts with a letter, 6 to 32 letters, digits, - or _.
     */
    public static boolean isAccount(String account) {
        return Pattern.matches("^[a-zA-Z][a-zA-Z0-9_-]{5,31}$", account);
    }
}
