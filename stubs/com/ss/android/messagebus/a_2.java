// Stand-in for the message-bus SDK's facade under its obfuscated name (com.ss.android.messagebus.a_2):
// a(target) registers the target's @Subscriber methods, b(target) unregisters it, c(event) calls
// every registered method whose parameter type accepts the event, on the caller's thread.
package com.ss.android.messagebus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
  private static final List<Object> targets = new CopyOnWriteArrayList<>();

  private a_2() {
  }

  public static void a(Object target) {
    if (target != null && !targets.contains(target)) {
      targets.add(target);
    }
  }

  public static void b(Object target) {
    targets.remove(target);
  }

  public static void c(Object event) {
    if (event == null) {
      return;
    }
    for (Object target : targets) {
      for (Method method : subscriberMethods(target.getClass())) {
        if (method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.setAccessible(true);
            method.invoke(target, event);
          } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
          }
        }
      }
    }
  }

  private static List<Method> subscriberMethods(Class<?> cls) {
    List<Method> methods = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.isAnnotationPresent(Subscriber.class) && m.getParameterTypes().length == 1) {
          methods.add(m);
        }
      }
    }
    return methods;
  }
}
