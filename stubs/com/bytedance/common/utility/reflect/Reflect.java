// Stand-in for the common library's reflection helper: reads fields, private ones too.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;

public class Reflect {
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect on(Object object) {
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    public static Reflect on(Class<?> type) {
        return new Reflect(type, type);
    }

    /** the value of the named field, static or of this object */
    public Reflect field(String name) throws Exception {
        Field field = findField(name);
        field.setAccessible(true);
        Object receiver = object == type ? null : object;
        Object value = field.get(receiver);
        return on(value);
    }

    public <T> T get(String name) throws Exception {
        return field(name).get();
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
