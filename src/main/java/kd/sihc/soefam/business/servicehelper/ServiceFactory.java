/*
 * Hands out one shared instance of each service class, made on the first request through its
 * no-argument constructor.
 */
package kd.sihc.soefam.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务工厂类
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.computeIfAbsent(serviceClass, clazz -> {
            try {
                return clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + clazz.getName(), e);
            }
        }));
    }
}
