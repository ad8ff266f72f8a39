/*
 * Holds a Type, a class that b.e derives from it, and a hash code cached at construction. The Type
 * comes either from the type argument of a subclass's generic superclass or from a Type or Class
 * passed to the static factories. Equality compares only the stored types through b.a, and
 * toString delegates to b.f.
 */
package com.google.gson.a;

import com.google.gson.internal.b;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a_2<T> {
    
    final Type c;
    final Class<? super T> b_3;
    final int d;
    
    /**
     * Must run through a subclass that supplies a type argument, because a(getClass()) reads that
     * subclass's generic superclass.
     */
    protected a_2() {
        this.c = a(getClass());
        this.b_3 = (Class<? super T>) b.e(c);
        // Computed once, since c never changes after construction.
        this.d = c.hashCode();
    }
    
    a_2(Type type) {
        this.c = b.d(com.google.gson.internal.a_2.a(type));
        this.b_3 = (Class<? super T>) b.e(this.c);
        this.d = this.c.hashCode();
    }
    
    // Reads the type argument that a subclass passes to this class.
    static Type a(Class<?> subclass) {
        Type superType = subclass.getGenericSuperclass();
        // A subclass written without a type argument has a plain Class as its superclass, so there
        // is nothing to read.
        if (superType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first argument is taken, matching the single type parameter T.
        ParameterizedType parameterized = (ParameterizedType) superType;
        return b.d(parameterized.getActualTypeArguments()[0]);
    }
    
    public final Class<? super T> a() {
        return this.b_3;
    }
    
    public final Type b() {
        return this.c;
    }
    
    public final int hashCode() {
        return this.d;
    }
    
    /**
     * Only c is compared, because b_3 and d are both derived from it.
     */
    public final boolean equals(Object o) {
        return (o instanceof a_2)
                && b.a(c, ((a_2<?>) o).c);
    }
    
    public final String toString() {
        return b.f(this.c);
    }
    
    public static a_2<?> a(Type type) {
        return new a_2<>(type);
    }
    
    public static <T> a_2<T> b(Class<T> type) {
        return new a_2<>(type);
    }
}
