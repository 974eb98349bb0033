/*
 * Stand-in of the host platform's string helper; hands on to commons-lang3.
 */
package kd.bos.dataentity.utils;

/**
 * 字符串工具（宿主平台替身）
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return org.apache.commons.lang3.StringUtils.isBlank(str);
    }
}
