// Stand-in for the message bus's BusProvider (com.ss.android.messagebus.BusProvider): post(event)
// hands the event to the subscribers of the app's one MessageBus.
package com.ss.android.messagebus;

public class BusProvider {
    public static void post(Object event) {
        MessageBus.post(event);
    }
}
