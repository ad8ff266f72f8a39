/*
 * Turns registry entries into service objects. Before a lookup by class, it loads the plugin for
 * that class's package.
 */
package my.maya.android.sdk.service_seek;

import my.maya.android.factory.ServiceRegistry;

class ServiceResolver {
	private ServiceRegistry table;

	ServiceResolver(ServiceRegistry table){
		this.table = table;
	}

	<T> ServiceCreator<T> findService(String serviceType){
		return table.createService(serviceType);
	}

	<T>  T createService(Class clz, Object ... args){
		// If the package's table cannot be loaded, null is returned without consulting the
		// registry.
		boolean successLoad = PluginLoader.getInstance().loadPluginFor(clz);
		if (!successLoad) return null;

		ServiceCreator creator = table.getService(clz);

		// Suppliers ignore args; a missing creator or any other kind of creator gives null.
		if (creator instanceof ServiceSupplier) {
			return (T) ((ServiceSupplier) creator).get();

		} else if (creator instanceof ServiceFactory) {
			return (T) ((ServiceFactory) creator).create(args);

		} else {
			return null;
		}
	}
}
