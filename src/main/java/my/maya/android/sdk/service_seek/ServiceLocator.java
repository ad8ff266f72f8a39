/*
 * Resolves service objects by class, with two caches in front of a shared registry. getService
 * checks the caches, then looks up under a lock on the class. ServiceResolver holds the same
 * ServiceRegistry that registerTables fills, so plugin tables merged later become visible to
 * lookups.
 */
package my.maya.android.sdk.service_seek;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import my.maya.android.factory.ServiceRegistry;

public class ServiceLocator {
	private static Map<Class<?>, Object> instanceCache = new ConcurrentHashMap();
	private static Map<Class<?>, ServiceSupplier> supplierCache = new ConcurrentHashMap();
	private static ServiceRegistry serviceTable = new ServiceRegistry(new HashMap());
	private static ServiceResolver resolver = new ServiceResolver(serviceTable);

	/**
	 * @desc 根据服务ID获取实例，如果有缓存，则从缓存中获取，如果没有则重新查找
	 * 分为ServiceSupplier与ServiceFactory两种
	 *
	 * @why 找不到可能是因为PluginLoader也没有找到这个类
	 */
	@Deprecated
	public static <T> T getService(String serviceType, Class<T> clz){
		T service = getCachedService(clz);
		if (service != null) return service;

		/**
		 * 使用到同步，是为了防止别的线程也会修改这里，instanceCache会出现非预期的重复
		 */
		synchronized (clz) {
			// Checked again under the lock, so a thread that waited does not repeat a lookup
			// another thread has already cached.
			if (null != (service = (T) instanceCache.get(clz))) return service;
			service = lookupService(serviceType, clz);
			// A null result is not cached, so a later call searches again, which also retries
			// plugin loading.
			if (service != null) instanceCache.put(clz, service);
			return service;
		}
	}

	/**
	 * 不经过instanceCache或supplierCache，先按serviceType查找ServiceSupplier，
	 * 找不到再按类查找
	 */
	@Deprecated
	public static <T> T lookupService(String serviceType, Class<T> clz){
		ServiceSupplier t = (ServiceSupplier) resolver.findService(serviceType);
		T t2 = (t != null) ? (T) t.get() : null;
		// Falls back to class lookup when no supplier is registered for the type or it yields
		// null; args reach the creator as a null array.
		return (t2 != null) ? t2 : (T) resolver.createService(clz, (Object[]) null);
	}

	/**
	 * @desc 每个插件有单独的ServiceImpl表，合并到serviceTable
	 */
	static void registerTables(Map table){
		if (table == null || table.isEmpty()) return;
		// putAll replaces entries with equal keys, so the table merged last wins.
		serviceTable.services.putAll(table);
	}

	/**
	 * 从缓存获取，supplierCache中生产的对象会放入instanceCache
	 */
	private static <T> T getCachedService(Class<?> clz) {
		if (instanceCache.containsKey(clz)) {
			return (T) instanceCache.get(clz);
		}

		if (supplierCache.containsKey(clz)) {
			// The supplier's result is stored in instanceCache, so later calls get that same
			// object without calling the supplier again.
			T t = (T) supplierCache.get(clz).get();
			instanceCache.put(clz, t);
			return t;
		}

		return null;
	}
}
