/*
 * Stand-in of the host platform's multi-language resources: returns the given text itself, with
 * the args filled in by String.format when there are any.
 */
package kd.bos.dataentity.resource;

/**
 * 多语言资源（宿主平台替身）
 */
public class ResManager {

    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }
}
