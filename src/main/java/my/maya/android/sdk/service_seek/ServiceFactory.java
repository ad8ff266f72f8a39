/*
 * Creator variant fed variable arguments; ServiceResolver forwards its args to create.
 */
package my.maya.android.sdk.service_seek;

public interface ServiceFactory<T> extends ServiceCreator{
	T create(Object... args);
}
