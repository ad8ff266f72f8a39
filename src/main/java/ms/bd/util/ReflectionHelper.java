/*
 * Process-wide singleton offering method lookup by name and a call counter. The counter captures a
 * Throwable once enough calls have been recorded. After that capture the counter stops, and
 * getLastThrowable keeps returning the same Throwable.
 */
package ms.bd.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReflectionHelper {

    /**
     * volatile lets the double-checked lazy initialisation below publish a fully constructed
     * instance to other threads.
     */
    private static volatile ReflectionHelper instance;

    private int count = 0;

    private Throwable lastThrowable = null;

    private ReflectionHelper() {
    }

    public static ReflectionHelper getInstance() {
        if (instance == null) {
            synchronized (ReflectionHelper.class) {
                if (instance == null) {
                    instance = new ReflectionHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Returns every declared method with exactly this name, overloads included; inherited methods
     * are not searched. A null class or an empty name gives an empty list.
     */
    public List<Method> findMethodsByName(Class targetClass, String searchedName) {
        List<Method> result = new ArrayList<>();

        if (null == targetClass || TextUtils.isEmpty(searchedName)) {
            return result;
        }

        Method[] methods = targetClass.getDeclaredMethods();

        for (Method method : methods) {
            if (null != method && method.getName().equals(searchedName)) {
                result.add(method);
            }
        }

        return result;
    }

    public synchronized void recordCall() {
        if (lastThrowable != null) {
            return;
        }

        // Post-increment compares the old value. Calls 1 to 30 see 0 to 29 and only count up. The
        // 31st call sees 30, so the Throwable created then records that caller's stack.
        if (count++ >= 30) {
            count = 0;
            lastThrowable = new Throwable();
        }
    }

    public synchronized Throwable getLastThrowable() {
        return lastThrowable;
    }
}
