/*
 * Common supertype of ServiceSupplier and ServiceFactory; ServiceResolver dispatches on which one
 * an entry implements.
 */
package my.maya.android.sdk.service_seek;

public interface ServiceCreator<T> {
}
