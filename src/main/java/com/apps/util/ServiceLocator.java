/*
 * Holds services in a static ConcurrentHashMap that any thread may read or write. Registering a
 * name again replaces the old service, getService returns null for an unknown name and callers
 * cast the result. A null name or service throws.
 */
package com.apps.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's one registry of services, keyed by class name.
 */
public final class ServiceLocator {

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
