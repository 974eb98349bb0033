/*
 * Stand-in of the host platform's date helper; hands on to commons-lang3.
 */
package kd.bos.login.utils;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具（宿主平台替身）
 */
public class DateUtils {

    public static String formatDate(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }
}
