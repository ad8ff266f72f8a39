// Stand-in for the message bus library: registered objects get each posted event in their
// @Subscriber methods whose parameter type accepts it, on the posting thread.
package com.ss.android.messagebus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
    private static final List<Object> RECEIVERS = new CopyOnWriteArrayList<>();

    public static void register(Object receiver) {
        if (receiver != null && !RECEIVERS.contains(receiver)) {
            RECEIVERS.add(receiver);
        }
    }

    public static void unregister(Object receiver) {
        RECEIVERS.remove(receiver);
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        for (Object receiver : RECEIVERS) {
            for (Method method : subscriberMethods(receiver.getClass())) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(Subscriber.class) || method.getParameterTypes().length != 1) {
                    continue;
                }
                // an override in a subclass is the one that runs
                String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                if (!seen.contains(key)) {
                    seen.add(key);
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
