/*
 * Stand-in of the host platform's log: messages with {} placeholders.
 */
package kd.bos.logging;

/**
 * 日志（宿主平台替身）
 */
public interface Log {

    void info(String format, Object... args);
}
