/*
 * Loads a plugin's service table by reflection and merges it into ServiceLocator's registry. The
 * plugin name names a package holding a class called ServiceImplTable. Results are kept in two
 * static lists, so a loaded name skips reflection and a name marked failed is refused from then
 * on.
 */
package my.maya.android.sdk.service_seek;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginLoader {
	/**
	 * Static, so every caller shares these lists whatever instance it holds; copy-on-write lists
	 * allow concurrent contains and add.
	 */
	private final static List<String> loadedPlugins = new CopyOnWriteArrayList<>();
	private final static List<String> failedPlugins = new CopyOnWriteArrayList<>();

	private PluginLoader() {}

	private static final class SingletonHolder {
		private static final PluginLoader instance = new PluginLoader();
	}

	public static PluginLoader getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * @desc 加载指定的插件(包），如果有该项，就不再进行反射操作了
	 * @how 通过修改ServiceLocator的可读写field ServiceImpl service table，合并现有的table
	 *
	 * @out_side_param pluginName 插件路径名称
	 */
	public boolean loadPlugin(String pluginName, boolean dieForever){
		if (failedPlugins.contains(pluginName)) return false;

		if (!loadedPlugins.contains(pluginName)) {
			// Example: loadPluginFor on a class in package com.a gives the class name
			// com.a.ServiceImplTable.
			final String clzName = pluginName + ".ServiceImplTable";
			boolean success = false;
			try {
				Class<?> clz = Class.forName(clzName);
				// The table class needs a public constructor taking a Map; its field
				// mInstanceServiceImplTable is then read and passed to registerTables.
				Object instance = clz.getConstructor(Map.class).newInstance(new HashMap<>());
				Field serverTableField = clz.getDeclaredField("mInstanceServiceImplTable");
				ServiceLocator.registerTables((Map) serverTableField.get(instance));
				ServiceLogger.log("success to load plugin table: " + pluginName);
				loadedPlugins.add(pluginName);
				success = true;
			} catch (Exception e) {
				ServiceLogger.log("failed to load " + pluginName + " plugin's service table " + e.getLocalizedMessage());
				// Without dieForever the name is not recorded, so the next call tries reflection
				// again.
				if (dieForever) failedPlugins.add(pluginName);
			}
			return success;
		}

		return true;
	}

	/**
	 * 一个class,一个包中的多个class都可以该方法进行加载
	 */
	public boolean loadPluginFor(Class clz){
		// Passes false, so a failed load through this path is retried on every later call.
		return loadPlugin(clz.getPackage().getName(), false);
	}
}
