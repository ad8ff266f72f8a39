/*
 * Creator variant that takes no arguments; the resolver and locator call get and pass nothing.
 */
package my.maya.android.sdk.service_seek;

public interface ServiceSupplier<T> extends ServiceCreator{
	T get();
}
