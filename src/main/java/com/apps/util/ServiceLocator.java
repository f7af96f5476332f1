package com.apps.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one registry of services, keyed by class name. getService is static, so it is reached
 * as ServiceLocator.getService(name) as well as through INSTANCE or instance.
 */
public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public static final ServiceLocator instance = INSTANCE;

    private static final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    private ServiceLocator() {
    }

    public static Object getService(String name) {
        return services.get(name);
    }

    public static void registerService(String name, Object service) {
        services.put(name, service);
    }
}
