/*
 * Formats epoch milliseconds with the caller's SimpleDateFormat; a time in seconds must be
 * multiplied by 1000 first.
 */
package cn.com.iv.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String format(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }
}
