/*
 * Routes posted objects to receivers registered for their exact runtime class name. register finds
 * that class by reading the first generic interface of the receiver's class. registerForType then
 * files the receiver in a map from class name to a set of receivers. post looks up the set by the
 * posted object's class name and calls each receiver synchronously under the bus lock. Subclasses
 * of a registered type are not matched, because names are compared as strings.
 */
package com.belnevio.comic.lib.event.bus;

import com.belnevio.comic.lib.event.Receiver;
import com.belnevio.comic.lib.log.ComicLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DefaultEventBus implements EventBus {

    private final HashMap<String, Set<Receiver>> receiversByName = new HashMap();
    private final HashMap<Receiver, String> nameByReceiver = new HashMap();

    public synchronized <T> void registerForType(Class<T> type, Receiver<T> receiver) {
        String name = type.getName();
        nameByReceiver.put(receiver, name);
        Set<Receiver> receivers = receiversByName.get(name);
        if (receivers == null) {
            receivers = new HashSet<>();
            receiversByName.put(name, receivers);
        }
        Set<Receiver> finalReceivers = receivers;
        // A receiver registered twice for the same type stays in the set once, since a HashSet
        // ignores duplicates.
        finalReceivers.add(receiver);
    }

    @Override
    public <T> void register(Receiver<T> receiver) {
        // Only interfaces declared directly on the receiver's class are seen. A class that
        // inherits Receiver from a superclass yields an empty array and is rejected below.
        Type[] genericInterfaces = receiver.getClass().getGenericInterfaces();
        if (genericInterfaces == null || genericInterfaces.length == 0) {
            ComicLog.error("fail to register,receiver =%s has no generic interfaces ", receiver);
            return;
        }

        // Only the first declared interface is inspected, so Receiver must be listed first in the
        // implements clause.
        Type genericType = genericInterfaces[0];
        if (genericType instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (type == Object.class) {
                ComicLog.error("fail to register,receiver =%s has Object ParameterizedType ", receiver);
                return;
            }
            // A parameterized argument such as List<String> is not a Class and cannot be
            // registered.
            if (type instanceof Class<?>) {
                registerForType((Class) type, receiver);
            } else {
                ComicLog.error("fail to register,receiver =%s, type = %s is not Class ", receiver, type);
            }
        } else {
            ComicLog.error("fail to register,receiver =%s has no ParameterizedType ", receiver);
        }
    }

    @Override
    public synchronized void post(Object data) {
        // data must be non-null, since getClass on null throws NullPointerException.
        String name = data.getClass().getName();
        Set<Receiver> receivers = receiversByName.get(name);
        if (receivers == null || receivers.isEmpty()) {
            return;
        }
        // Iterating over an array copy lets a receiver register another receiver inside onReceive
        // without modifying the set mid-iteration; the lock is reentrant, so such a call is
        // allowed.
        Receiver[] receiverArray = receivers.toArray(new Receiver[0]);
        for (final Receiver receiver : receiverArray) {
            receiver.onReceive(data);
        }
    }

    @Override
    public synchronized void release() {
        receiversByName.clear();
        nameByReceiver.clear();
    }
}
