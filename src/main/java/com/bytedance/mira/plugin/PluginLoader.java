/*
 * Loads plugin APKs into the running host process and starts their Application objects.
 * loadPluginsByClassName matches a class name against plugin package prefixes and calls loadPlugin
 * for each match. loadPlugin brings the plugin's state in line with the main process, waits for a
 * pending install, resolves the plugin, and then calls launchPluginApp. launchPluginApp obtains a
 * LoadedApk through ActivityThreadHook and patches its fields. It then builds a class loader,
 * stores it in the static classLoaders map, installs content providers and runs makeApplication on
 * the main thread. makeApplication's registerReceivers reads classLoaders, so the map entry has to
 * be written before it runs, and a successful load notifies every PluginListener through the
 * handler.
 */
package com.bytedance.mira.plugin;

import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.mira.Mira;
import com.bytedance.mira.MiraCore;
import com.bytedance.mira.HostEnvironment;
import com.bytedance.mira.PluginListener;
import com.bytedance.mira.PluginLoadCallback;
import com.bytedance.mira.helper.ActivityThreadHook;
import com.bytedance.mira.helper.PluginHashUtils;
import com.bytedance.mira.helper.PluginPaths;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.core.IsolatedPluginClassLoader;
import com.bytedance.mira.core.PluginClassLoader;
import com.bytedance.mira.core.PluginResourcesCache;
import com.bytedance.mira.util.FeatureSwitches;
import com.bytedance.mira.util.MethodInvoker;
import com.bytedance.mira.util.ReflectUtils;
import com.bytedance.mira.monitor.MonitorReporter;
import com.bytedance.mira.hook.InstrumentationHook;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.log.PerfTrace;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.pm.ReceiverInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginLoader {

    /**
     * Used by launchPluginApp to run makeApplication on the main thread when the launch starts on
     * another thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Supplied by the owner (PluginManager passes a main-looper handler); used only to deliver
     * onActive callbacks after a successful load.
     */
    private Handler handler;
    /**
     * Maps a plugin package name to its class loader. launchPluginApp writes it,
     * createPluginClassLoader reuses existing entries, and registerReceivers loads receiver
     * classes through it.
     */
    public static Map<String, PluginClassLoader> classLoaders = new ConcurrentHashMap<>(1);

    PluginLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Refreshes every plugin, then loads each one that is not at lifeState 8 and whose package
     * name, or one of whose extra packages, is a dot-terminated prefix of className.
     */
    void loadPluginsByClassName(String className) {
        for (Plugin plugin : PluginManager.getInstance().getPluginsRefreshed()) {
            // skip plugins that are already active (lifeState 8)
            if (plugin == null || plugin.lifeState == 8) {
                continue;
            }
            // 根据插件包名进行匹配
            String pluginPkg = plugin.packageName;
            // The appended dot keeps a package from matching a sibling with a longer name: for
            // class "a.b.C", package "a.b" matches but package "a.bc" does not.
            if (className.startsWith(pluginPkg + ".")) {
                MiraLogger.info("mira/load", "PluginLoader loadPluginsByClassName, class = "
                        + className + ", pluginPkg + " + plugin.packageName);
                loadPlugin(pluginPkg);
                // Once the main package matches, the extra packages of this plugin are not
                // checked.
                continue;
            }

            // 根据插件额外包名进行匹配
            for (String pluginExtraPackage : plugin.extraPackages) {
                // The loop has no break, so several matching extra packages call loadPlugin
                // several times; once the plugin is active, each repeat call returns early at the
                // isLifeActive check.
                if (className.startsWith(pluginExtraPackage + ".")) {
                    MiraLogger.info("mira/load", "PluginLoader loadPluginsByClassName, class = "
                            + className + ", pluginExtraPackage + " + pluginExtraPackage);
                    loadPlugin(pluginPkg);
                }
            }
        }
    }

    /**
     * Returns true only when the plugin ends up active. It returns false for an unknown plugin,
     * for one still not installed after the wait, or for one whose launch fails, and listeners are
     * told about success asynchronously.
     */
    boolean loadPlugin(final String pkg) {
        MiraLogger.info("mira/load", "PluginLoader loadPlugin, pkg = " + pkg);
        final Plugin plugin = PluginManager.getInstance().getPlugin(pkg);
        if (plugin == null) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, plugin == null, pkg = " + pkg);
            return false;
        }
        // Outside the main process, the local copy may still say "not installed" after the main
        // process has installed the plugin, so the state is synced before any check.
        modifyStatusFromMainProcess(plugin, pkg);
        if (plugin.isLifeActive()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, ACTIVE, " + pkg);
            return true;
        }
        // This may block the caller for up to the timeout, so the installed check below sees the
        // result of any pending install.
        waitInstallIfNeeded(plugin);
        if (plugin.isNotInstalled()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, UN_INSTALLED, " + pkg);
            return false;
        }
        // check if plugin is loaded
        if (plugin.isLifeActive()) {
            MiraLogger.warn("mira/load", "PluginLoader loadPlugin, ACTIVE, " + pkg);
            return true;
        }

        // Locking on the plugin serializes concurrent loads of the same plugin, and the second
        // caller then finds the state already advanced. launchPluginApp is additionally static
        // synchronized, so app launches of different plugins are also serialized.
        synchronized (plugin) {
            // Before-load callbacks run inside the lock, ahead of resolving, on every attempt that
            // gets this far.
            List<PluginLoadCallback> callbacks = MiraCore.getInstance().getBeforeLoadCallbacks();
            if (callbacks != null && callbacks.size() > 0) {
                for (PluginLoadCallback cb : callbacks) {
                    cb.onBeforeLoad(plugin.packageName);
                }
            }

            PerfTrace trace = PerfTrace.start("mira/load", "PluginLoader", "loadPlugin:" + pkg);
            MonitorReporter.getInstance().report(30000,
                    plugin.packageName, plugin.version, System.currentTimeMillis());
            // Only a running plugin is resolved here. Success moves lifeState to 7 and failure to
            // 6, and the isStandby check below then decides whether the app is launched.
            if (plugin.isRunning()) {
                plugin.lifeState = 5; // resolving
                boolean resolve = PluginPackageManager.resolve(plugin);
                if (resolve) {
                    plugin.lifeState = 7; // resolved
                } else {
                    plugin.lifeState = 6; // resolve failed
                    RuntimeException e = new RuntimeException("plugin:" + plugin.packageName + " versionCode:" + plugin.version + "resolve failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    MonitorReporter.getInstance().report(32001,
                            plugin.packageName, plugin.version, e, System.currentTimeMillis());
                }
                trace.mark("resolve:" + resolve);
            }

            // The launch gets a null componentInfo, so the process name comes from the plugin's
            // ApplicationInfo and argv0 is left unchanged.
            if (plugin.isStandby()) {
                boolean load = launchPluginApp(pkg, null);
                trace.record("launchPluginApp:" + load);
                if (load) {
                    // lifeState 8 is also set when launchPluginApp returns true because the
                    // package was already present in ActivityThread's package map.
                    plugin.lifeState = 8; // active
                    MonitorReporter.getInstance().report(31000,
                            plugin.packageName, plugin.version, trace.elapsed(), System.currentTimeMillis());
                } else {
                    RuntimeException e = new RuntimeException("plugin:" + plugin.packageName + " versionCode:" + plugin.version + "load failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    MonitorReporter.getInstance().report(32000,
                            plugin.packageName, plugin.version, e, System.currentTimeMillis());
                }
            }
        }
        MiraLogger.info("mira/load", "PluginLoader loadFinished, " + plugin);

        // Checked after the lock is released. The listeners run later on the handler's thread, so
        // this method can return true before any onActive call has happened.
        if (plugin.isLifeActive()) {
            // load the plugin success.
            MiraLogger.debug("mira/load", "PluginLoader postResult, ACTIVE " + plugin.packageName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<PluginListener> listeners = MiraCore.getInstance().getPluginListeners();
                    if (listeners != null && listeners.size() > 0) {
                        for (PluginListener cb : listeners) {
                            cb.onActive(plugin.packageName);
                        }
                    }
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Does nothing in the main process. Elsewhere, a plugin that looks uninstalled takes the main
     * process's view from queryPlugin: when that view says installed, lifeState becomes 7 if it is
     * disabled and 4 otherwise.
     */
    private void modifyStatusFromMainProcess(Plugin plugin, String pkg) {
        if (ProcessUtils.isMainProcess(Mira.getContext()))
            return;
        if (plugin.isNotInstalled()) {
            Plugin pluginValFromMainProcess = PluginPackageManager.queryPlugin(pkg);
            if (pluginValFromMainProcess != null && pluginValFromMainProcess.isInstalled()) {
                plugin.lifeState = pluginValFromMainProcess.isDisabled() ? 7 : 4;
                MiraLogger.info("mira/load", "PluginLoader modifyStatusFromMainProcess, RESOLVED, pkg = " + pkg);
            }
        }
    }

    /**
     * Blocks only while the plugin is preparing with pending installs. The limit is 3000 ms on the
     * main thread in debug mode or with no host environment, the host's timeout on the main thread
     * otherwise, and 300000 ms (5
     * minutes) on other threads. A notify on notifyLock ends the wait early. Any throwable,
     * including InterruptedException, is logged and swallowed, and the caller rechecks the state.
     */
    private void waitInstallIfNeeded(final Plugin plugin) {
        if (plugin.isPreparing()) {
            try {
                long time; // milliseconds
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    if (MiraCore.getInstance().isDebugMode()) {
                        time = 3000L;
                    } else {
                        HostEnvironment env = MiraCore.getInstance().getHostEnvironment();
                        time = env != null ? env.getWaitTimeout() : 3000L;
                    }
                } else {
                    time = 300000L;
                }

                synchronized (plugin.notifyLock) {
                    MiraLogger.info("mira/load", "PluginLoader waitInstallIfNeed, "
                            + "pkg = " + plugin.packageName + ", time = " + time);
                    // Rechecking under notifyLock avoids sleeping the full timeout when the
                    // install finished between the outer check and taking the lock. There is one
                    // timed wait and no loop, so an early wakeup just hands control back to the
                    // caller's recheck.
                    if (plugin.isPreparing() && plugin.pendingInstalls.get() > 0) {
                        plugin.notifyLock.wait(time);
                    }
                }
            } catch (Throwable throwable) {
                MiraLogger.debug("mira/load", "PluginLoader waitInstallIfNeed failed, pkg = "
                        + plugin.packageName, throwable);
            }
        }
    }

    /**
     * Static and synchronized on the class, so only one plugin app is set up at a time. It returns
     * true once setup is done or when the package was already launched. Every failure after the
     * LoadedApk exists removes it again through removeLoadedApk.
     */
    public synchronized static boolean launchPluginApp(String pkgName,
                                                       ComponentInfo componentInfo) {
        if (!TextUtils.isEmpty(pkgName) && PluginManager.getInstance().containsPlugin(pkgName)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(pkgName);
            if (plugin == null) {
                MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, plugin["
                        + pkgName + "] not exist !!!");
                return false;
            }
            if (!plugin.isInstalled()) {
                MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, plugin["
                        + pkgName + "] not installed !!!");
                return false;
            }
            // The resolve result is only logged and never stops the launch; disabled plugins skip
            // this resolve.
            if (!plugin.isDisabled()) {
                MiraLogger.info("mira/load", "PluginLoader launchPluginApp, resolve plugin apk["
                        + PluginPackageManager.resolve(plugin) + "] " + pkgName);
            }

            ApplicationInfo pluginAppInfo = PluginPackageManager.getApplicationInfo(pkgName, 0);
            // A plugin with no Application class name goes to the else branch and cannot be
            // launched.
            if (pluginAppInfo != null && !TextUtils.isEmpty(pluginAppInfo.className)) {
                //优先判断是否已经启动，防止重复执行makeApplication
                if (TextUtils.isEmpty(pluginAppInfo.className)) {
                    MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, "
                            + "pluginAppInfo.className empty, " + pluginAppInfo);
                    return false;
                }
                Map mPackages = ActivityThreadHook.getPackages();
                if (mPackages == null) {
                    MiraLogger.error("mira/load", "PluginLoader launchPluginApp, "
                            + "get ActivityThread.mPackages failed, "
                            + pluginAppInfo.packageName);
                    return false;
                }
                // Presence in ActivityThread's package map is treated as "already launched", so
                // makeApplication is never run twice for one package.
                if (mPackages.containsKey(pluginAppInfo.packageName)) {
                    MiraLogger.info("mira/load", "PluginLoader launchPluginApp, "
                            + "already launched, " + pluginAppInfo.packageName);
                    return true;
                }

                final Object loadedApk = ActivityThreadHook.getLoadedApk(pluginAppInfo);
                if (loadedApk == null) {
                    MiraLogger.error("mira/load", "PluginLoader launchPluginApp, "
                            + "loadedApk is null, " + pluginAppInfo.packageName);
                    return false;
                }

                //sourceDir 为空时按插件版本补全路径
                if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
                    // An empty sourceDir is rebuilt from the plugin's current version through
                    // PluginPaths, and the launch aborts if that also gives nothing.
                    int targetVersion = PluginPackageManager.getPluginVersion(pluginAppInfo.packageName);
                    pluginAppInfo.sourceDir = PluginPaths.getSourceDir(pluginAppInfo.packageName, targetVersion);
                    if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
                        MiraLogger.error("mira/load", "PluginLoader launchPluginApp, "
                                + "pluginAppInfo.sourceDir is empty, " + pluginAppInfo.packageName);
                        ActivityThreadHook.removeLoadedApk(pluginAppInfo.packageName);
                        return false;
                    }
                }
                // This name is written into the LoadedApk below. makeApplication compares it with
                // the context's package name to decide whether the external dirs are patched.
                final String hostPackageName = PluginPackageManager.getHostPackage(pluginAppInfo.packageName);

                // Optimized dex goes into a "dalvik-cache" sibling of the native library
                // directory. For example, nativeLibraryDir /x/p/lib gives /x/p/dalvik-cache. The
                // result of mkdirs is not checked.
                File dexOutputDir = new File(pluginAppInfo.nativeLibraryDir).getParentFile();
                File dexOutputPath = new File(dexOutputDir, "dalvik-cache");
                if (!dexOutputPath.exists()) {
                    dexOutputPath.mkdirs();
                }
                // A loader cached in classLoaders from an earlier launch is reused instead of
                // building a new one.
                PluginClassLoader classLoader = createPluginClassLoader(pluginAppInfo, dexOutputPath);
                if (classLoader == null) {
                    ActivityThreadHook.removeLoadedApk(pluginAppInfo.packageName);
                    return false;
                }
                Resources resources = null;
                HostEnvironment env = MiraCore.getInstance().getHostEnvironment();
                // Plugin resources are built only when there is no host environment or it allows
                // host resources, and the plugin needs them; otherwise mResources is left as the
                // LoadedApk has it.
                if (env == null || env.shouldUseHostResources()) {
                    if (PluginPackageManager.needsHostResources(pluginAppInfo.packageName)) {
                        resources = addHostResources(pluginAppInfo);
                        if (resources == null) {
                            MiraLogger.error("mira/load", "PluginLoader launchPluginApp, "
                                    + "addHostResources failed, " + pluginAppInfo.packageName);
                            ActivityThreadHook.removeLoadedApk(pluginAppInfo.packageName);
                            return false;
                        }
                    }
                }
                try {
                    // The LoadedApk gets the host package name and the host class loader, not the
                    // plugin loader. The plugin loader is kept in classLoaders and set as the
                    // thread's context loader instead.
                    ReflectUtils.setField(loadedApk, "mPackageName", hostPackageName);
                    MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace "
                            + "loadedApk.mPackageName=hostPkgName, " + pluginAppInfo.packageName);

                    //replace classloader with the host classloader
                    ReflectUtils.setField(loadedApk, "mClassLoader", Mira.getContext().getClassLoader());
                    MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace "
                            + "loadedApk.mClassLoader=hostClassLoader, " + pluginAppInfo.packageName);

                    //replace mResources
                    if (resources != null) {
                        ReflectUtils.setField(loadedApk, "mResources", resources);
                        MiraLogger.info("mira/load", "PluginLoader launchPluginApp hook replace "
                                + "loadedApk.mResources=" + resources + ", " + pluginAppInfo.packageName);
                    }
                } catch (IllegalAccessException e) {
                    MiraLogger.error("mira/load", "PluginLoader launchPluginApp, "
                            + "hook replace loadedApk failed, " + pluginAppInfo.packageName);
                    ActivityThreadHook.removeLoadedApk(pluginAppInfo.packageName);
                    return false;
                }

                // Must be stored before makeApplication runs, because registerReceivers looks the
                // loader up in this map.
                classLoaders.put(pluginAppInfo.packageName, classLoader);
                // Changes only the calling thread's context class loader; when makeApplication is
                // posted to the main thread, that thread keeps its own.
                Thread.currentThread().setContextClassLoader(classLoader);
                MiraLogger.info("mira/load", "PluginLoader launchPluginApp "
                        + "set currentThread ContextClassLoader, " + pluginAppInfo.packageName);

                if (componentInfo != null) {
                    ProcessUtils.setArgV0(componentInfo.processName);
                    MiraLogger.info("mira/load", "PluginLoader launchPluginApp "
                            + "Process.setArgV0(" + componentInfo.processName
                            + "), " + pluginAppInfo.packageName);
                }

                // A component's process name takes precedence over the application's, so providers
                // are installed for the process the component runs in.
                final String realProcessName = (componentInfo != null)
                        ? componentInfo.processName : pluginAppInfo.processName;
                // Providers are installed before the plugin Application is created; the boolean
                // result is ignored.
                installContentProviders(Mira.getContext(), pluginAppInfo.packageName,
                        realProcessName);

                // When posted, makeApplication runs after this method has already returned true,
                // so the Application may not exist yet when the caller sees success.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    makeApplication(loadedApk, realProcessName, hostPackageName, pluginAppInfo);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            makeApplication(loadedApk, realProcessName, hostPackageName, pluginAppInfo);
                        }
                    });
                }

                return true;

            } else {
                MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, "
                        + "pluginAppInfo empty, " + pluginAppInfo);
                return false;
            }
        }
        MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, pkgName["
                + pkgName + "] must be valid !!!");
        return false;
    }

    /**
     * Returns the cached loader when one exists and does not add new loaders to the cache itself.
     * Otherwise the five package names listed below always get an IsolatedPluginClassLoader, and
     * any other plugin gets one only when queryPlugin reports loadAsHostClass. Both kinds use the
     * system class loader as parent.
     */
    private static PluginClassLoader createPluginClassLoader(ApplicationInfo pluginAppInfo,
                                                             File dexOutputPath) {
        PluginClassLoader classLoader = classLoaders.get(pluginAppInfo.packageName);
        if (classLoader == null) {
            if (!"com.ss.android.video".equals(pluginAppInfo.packageName)
                    && !"com.ss.android.wenda".equals(pluginAppInfo.packageName)
                    && !"com.ss.android.ugc".equals(pluginAppInfo.packageName)
                    && !"com.bytedance.concernrelated".equals(pluginAppInfo.packageName)
                    && !"com.ss.android.dynamicdocker".equals(pluginAppInfo.packageName)
            ) {
                Plugin plugin = PluginPackageManager.queryPlugin(pluginAppInfo.packageName);
                if (plugin != null && plugin.loadAsHostClass) {
                    classLoader = new IsolatedPluginClassLoader(
                            pluginAppInfo.sourceDir, dexOutputPath.getPath(),
                            pluginAppInfo.nativeLibraryDir, ClassLoader.getSystemClassLoader());
                } else {
                    classLoader = new PluginClassLoader(
                            pluginAppInfo.sourceDir, dexOutputPath.getPath(),
                            pluginAppInfo.nativeLibraryDir, ClassLoader.getSystemClassLoader());
                }
            } else {
                classLoader = new IsolatedPluginClassLoader(
                        pluginAppInfo.sourceDir, dexOutputPath.getPath(),
                        pluginAppInfo.nativeLibraryDir, ClassLoader.getSystemClassLoader());
            }
        }
        MiraLogger.info("mira/load", "PluginLoader createPluginClassLoader, " +
                pluginAppInfo.packageName + " >> " + classLoader);
        return classLoader;
    }

    /**
     * Takes the plugin Resources from PluginResourcesCache, keyed by the APK path and package.
     * With the config-change switch on, it registers a callback that reapplies each new
     * Configuration using the host's display metrics.
     */
    private static Resources addHostResources(ApplicationInfo pluginAppInfo) {
        final Resources resources = PluginResourcesCache.getInstance().getResources(
                pluginAppInfo.sourceDir, pluginAppInfo.packageName);
        if (FeatureSwitches.isConfigChangeEnabled()) {
            Mira.getContext().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    resources.updateConfiguration(configuration,
                            Mira.getContext().getResources().getDisplayMetrics());
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        return resources;
    }

    /**
     * Queries the providers declared for this process and drops those whose authority the package
     * manager already resolves. It rewrites each provider's applicationInfo package name to the
     * host's before ActivityThreadHook installs the rest, and it always returns true.
     */
    private static boolean installContentProviders(Context context,
                                                   String pluginPkg,
                                                   String processName) {
        List<ProviderInfo> providers = PluginPackageManager.queryProviders(pluginPkg, processName, 0);
        if (providers != null && providers.size() > 0) {
            Iterator<ProviderInfo> iterator = providers.iterator();
            while (iterator.hasNext()) {
                ProviderInfo provider = iterator.next();
                if (context.getPackageManager().resolveContentProvider(provider.authority,
                        16777216) != null) {
                    // Removal goes through the iterator, so the list can shrink while it is being
                    // walked without a ConcurrentModificationException.
                    iterator.remove();
                }

                if (provider != null && !TextUtils.equals(
                        provider.applicationInfo.packageName, context.getPackageName())) {
                    provider.applicationInfo.packageName = context.getPackageName();
                }
            }
            ActivityThreadHook.installProviders(context, providers);
            MiraLogger.info("mira/load", "PluginLoader installContentProviders, " + providers + ", " + pluginPkg);
        }
        return true;
    }

    /**
     * Runs three independent try blocks, so a failure in one still lets the next run. The first
     * returns from the whole method when mApplication is already set, which also skips onCreate.
     * Otherwise it calls LoadedApk.makeApplication(false, null) reflectively and then registers
     * receivers. The second patches external dirs on the new Application's base context, and the
     * third installs the Instrumentation hook before calling
     * ActivityThread.callApplicationOnCreate.
     */
    private static void makeApplication(Object loadedApk,
                                        String processName,
                                        CharSequence hostPkgName,
                                        ApplicationInfo pluginAppInfo) {
        MiraLogger.debug("mira/load", "PluginLoader makeApplication, "
                + pluginAppInfo.packageName);
        Application pluginApplication = null;
        try {
            pluginApplication = (Application) ReflectUtils.getField(loadedApk, "mApplication");
            if (pluginApplication != null) {
                MiraLogger.warn("mira/load", "PluginLoader makeApplication, "
                        + "loadedApk.mApplication=null, " + pluginAppInfo.packageName);
                return;
            }

            MiraLogger.info("mira/load", "PluginLoader loadedApk.makeApplication(false, null), "
                    + pluginAppInfo.packageName);
            MethodInvoker.invoke(loadedApk, "makeApplication", new Object[]{false, null},
                    new Class[]{boolean.class, Instrumentation.class});

            // Receivers are registered only when makeApplication did not throw, and they are
            // registered against the application context.
            registerReceivers(pluginAppInfo);
        } catch (Throwable throwable) {
            MiraLogger.debug("mira/load", "PluginLoader makeApplication failed, pkg = "
                    + pluginAppInfo.packageName, throwable);
        }
        try {
            // Read again because the reflective makeApplication call fills mApplication; null here
            // means it did not.
            pluginApplication = (Application) ReflectUtils.getField(loadedApk, "mApplication");
            MiraLogger.info("mira/load", "PluginLoader loadedApk.mApplication = " + pluginApplication
                    + ", " + pluginAppInfo.packageName);

            // The patch runs only when the package name given to the LoadedApk differs from the
            // running context's package name.
            if (!TextUtils.equals(hostPkgName, Mira.getContext().getPackageName())) {
                MiraLogger.info("mira/load", "PluginLoader hackExternalDirsInContextImpl, "
                        + "mExternalFilesDir and mExternalCacheDir, "
                        + pluginAppInfo.packageName);
                PluginHashUtils.hackExternalDirs(pluginApplication.getBaseContext());
            }

        } catch (Exception e) {
            MiraLogger.debug("mira/load", "PluginLoader hackExternalDirsInContextImpl failed.", e);
        }

        try {
            // Ensure we hook Instrumentation here.
            MiraLogger.debug("mira/load", "PluginLoader ensure MiraInstrumentation hook, "
                    + pluginAppInfo.packageName);
            // The hook is installed before callApplicationOnCreate so that it is in place while
            // the plugin's onCreate runs.
            InstrumentationHook.getInstance().install();

            MiraLogger.info("mira/load", "PluginLoader callApplicationOnCreate(pluginApplication), "
                    + pluginAppInfo.packageName);
            MethodInvoker.invoke(ActivityThreadHook.getActivityThread(), "callApplicationOnCreate",
                    new Object[]{pluginApplication}, new Class[]{Application.class});
        } catch (Exception e) {
            MiraLogger.debug("mira/load", "PluginLoader callApplicationOnCreate failed, "
                    + "pkg = " + pluginAppInfo.packageName, e);
        }
    }

    /**
     * Dynamically registers each receiver the plugin declares. A receiver is skipped when the
     * host's package manager already resolves a receiver with the same class under the host
     * package. Otherwise the class is loaded through the plugin's cached loader, created with its
     * no-arg constructor, and registered once per filter, with that single instance shared by all
     * its filters.
     */
    private static void registerReceivers(ApplicationInfo pluginAppInfo) {
        List<ReceiverInfo> receivers = PluginPackageManager.queryReceivers(pluginAppInfo.packageName, 0);
        if (receivers != null && receivers.size() > 0) {
            ClassLoader classLoader = classLoaders.get(pluginAppInfo.packageName);
            PackageManager packageManager = Mira.getContext().getPackageManager();
            for (ReceiverInfo info : receivers) {
                String hostPkgName = Mira.getContext().getPackageName();
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(hostPkgName, info.className));
                List<ResolveInfo> filterRes = packageManager.queryBroadcastReceivers(intent,
                        android.R.attr.theme);
                if (filterRes != null && filterRes.size() > 0) {
                    continue;
                }
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends BroadcastReceiver> cla = (Class<? extends BroadcastReceiver>)
                            classLoader.loadClass(info.className);
                    BroadcastReceiver receiver = cla.newInstance();
                    for (IntentFilter filter : info.filters) {
                        Mira.getContext().registerReceiver(receiver, filter);
                    }
                    MiraLogger.info("mira/load", "PluginLoader registerReceivers, "
                            + receiver + ", " + pluginAppInfo.packageName);
                } catch (Exception e) {
                    MiraLogger.debug("mira/load", "PluginLoader registerReceivers failed, "
                            + info.className + "pkg = " + pluginAppInfo.packageName, e);
                }
            }
        }
    }
}
