// Stand-in replacing the NetEase IM SDK: entry point handing out one instance of each service.
package com.netease.nimlib.sdk;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    /** Services are thin views of NimCloud; their constructors are private to the SDK. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICES.computeIfAbsent(clazz, c -> {
            try {
                Constructor<?> constructor = c.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + c, e);
            }
        }));
    }

    /** LOGINED while an account is logged in on this device. */
    public static StatusCode getStatus() {
        return NimCloud.getLoginAccount() != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }
}
