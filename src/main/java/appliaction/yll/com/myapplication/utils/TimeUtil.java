/*
 * Formats the current time or a given epoch-millisecond time with pattern MM-dd HH:mm:ss in the
 * default time zone, so no year is included.
 */
package appliaction.yll.com.myapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

}
