/*
 * Reflection helpers that look up fields and methods and then read or invoke them. Every Throwable
 * is caught and logged as a warning, and null is returned on failure. scope selects public lookup,
 * which includes inherited members (SCOPE_PUBLIC), or lookup of members declared on the class
 * itself at any visibility (SCOPE_DEFINED); any other value finds nothing. getFieldValue and
 * invokeMethod build on the two lookups, and invokeMethodByName first loads the class by name.
 */
package com.belnevio.comic.lib.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.belnevio.comic.lib.log.ComicLog;

@SuppressWarnings("unused")
public final class ReflectUtils {
    public static final int SCOPE_PUBLIC = 1;
    public static final int SCOPE_DEFINED = 2;
    private static final String TAG = "ReflectUtils";

    public static Field getField(Class<?> clazz, String fieldName, int scope) {
        Field field = null;
        try {
            switch (scope) {
                case SCOPE_PUBLIC:
                    field = clazz.getField(fieldName);
                    break;
                case SCOPE_DEFINED:
                    field = clazz.getDeclaredField(fieldName);
                    break;
                default:
                    break;
            }
            if (null == field) {
                ComicLog.error(TAG, "fail to get field because no defined scope " + scope);
            }
        } catch (Throwable e) {
            ComicLog.warn(TAG, "fail to get field " + fieldName + " of " + clazz + " with scope " + scope + " because " + e.getMessage());
        }
        return field;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static Object getFieldValue(Class<?> clazz, String fieldName, Object target, int scope) {
        Object result = null;
        try {
            // If getField returns null, setAccessible throws NullPointerException, which the catch
            // below logs. A missing field therefore yields null, the same as a failed read.
            Field field = getField(clazz, fieldName, scope);
            // Needed so private or protected members found with SCOPE_DEFINED can be read.
            field.setAccessible(true);
            // target is ignored for static fields and may then be null. For instance fields it
            // must be an instance of clazz.
            result = field.get(target);
        } catch (Throwable e) {
            ComicLog.warn(TAG, "fail to get " + fieldName + " of " + clazz + " with " + target + " and scope " + scope + " because " + e.getMessage());
        }
        return result;
    }

    /**
     * paramClass must match the declared parameter types exactly; primitive parameters need
     * int.class and the like, not their wrapper classes.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>[] paramClass, int scope) {
        Method method = null;
        try {
            switch (scope) {
                case SCOPE_PUBLIC:
                    method = clazz.getMethod(methodName, paramClass);
                    break;
                case SCOPE_DEFINED:
                    method = clazz.getDeclaredMethod(methodName, paramClass);
                    break;
                default:
                    break;
            }
            if (null == method) {
                ComicLog.error(TAG, "fail to get method because no defined scope " + scope);
            }
        } catch (Throwable e) {
            ComicLog.warn(TAG, "fail to get method " + methodName + " of " + clazz + " with scope " + scope + " because " + e.getMessage());
        }
        return method;
    }

    public static Object invokeMethodByName(String className, String methodName, Class<?>[] paramClass, Object target, Object[] params, int scope) {
        Object result = null;
        try {
            // Class.forName uses this class's loader and initializes the loaded class, which runs
            // its static initializers.
            Class<?> clazz = Class.forName(className);
            result = invokeMethod(clazz, methodName, paramClass, target, params, scope);
        } catch (Throwable e) {
            ComicLog.warn(TAG, "fail to invoke method " + methodName + " of " + className + " because " + e.getMessage());
        }
        return result;
    }

    public static Object invokeMethod(Class<?> clazz, String methodName, Class<?>[] paramClass, Object target, Object[] params, int scope) {
        Object result = null;
        try {
            Method method = getMethod(clazz, methodName, paramClass, scope);
            method.setAccessible(true);
            // A null result is ambiguous: a void method, a method returning null and any failure
            // all give null. Exceptions thrown by the invoked method arrive wrapped in
            // InvocationTargetException and are logged here, not rethrown.
            result = method.invoke(target, params);
        } catch (Throwable e) {
            ComicLog.warn(TAG, "fail to invoke method " + methodName + " of " + clazz
                    + " with scope " + scope + " because " + e.getMessage());
        }
        return result;
    }
}
