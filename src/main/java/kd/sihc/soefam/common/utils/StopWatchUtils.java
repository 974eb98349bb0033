/*
 * Times a method with a commons-lang3 StopWatch: startWatchTime starts one, stopWatchTime stops it
 * and logs the class, the method, the elapsed milliseconds and a remark.
 */
package kd.sihc.soefam.common.utils;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.apache.commons.lang3.time.StopWatch;

/**
 * 耗时统计工具类
 */
public class StopWatchUtils {

    private static final Log LOG = LogFactory.getLog(StopWatchUtils.class);

    public static StopWatch startWatchTime() {
        return StopWatch.createStarted();
    }

    public static void stopWatchTime(StopWatch stopWatch, Class<?> clazz, String methodName, String remark) {
        stopWatch.stop();
        LOG.info("{}.{} cost {} ms, remark : {}", clazz.getSimpleName(), methodName, stopWatch.getTime(), remark);
    }
}
