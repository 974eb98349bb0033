/*
 * Stand-in of the host platform's log factory; hands each message on to slf4j.
 */
package kd.bos.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工厂（宿主平台替身）
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        Logger logger = LoggerFactory.getLogger(clazz);
        return (format, args) -> logger.info(format, args);
    }
}
