// Replacement for the game core library's TrackerHelper: hands out one shared tracker per tracker
// class, made with that class's no-argument constructor on first use.
package com.transsion.gamecore.track;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackerHelper {
    private static final Map<Class<?>, Object> TRACKERS = new ConcurrentHashMap<>();

    private TrackerHelper() {
    }

    public static <T> T getTracker(Class<T> type) {
        return type.cast(TRACKERS.computeIfAbsent(type, TrackerHelper::create));
    }

    private static Object create(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create tracker " + type.getName(), e);
        }
    }
}
