// Stand-in for the message bus library's short entry points: a = register, b = unregister,
// c = post (the same bus as MessageBus).
package com.ss.android.messagebus;

public class a_2 {
    public static void a(Object receiver) {
        MessageBus.register(receiver);
    }

    public static void b(Object receiver) {
        MessageBus.unregister(receiver);
    }

    public static void c(Object event) {
        MessageBus.post(event);
    }
}
