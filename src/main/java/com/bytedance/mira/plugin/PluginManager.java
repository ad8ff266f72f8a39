/*
 * Process-wide catalog of plugins, parsed once from the plugins.json asset into a map keyed by
 * package name. Lookups through getPlugin and getPluginsRefreshed call load() on the plugins
 * before returning them, so callers see current state. Installing goes through
 * PluginInstallRunnable. Loading is delegated to a PluginLoader built with a main-looper handler,
 * so activation callbacks run on the main thread.
 */
package com.bytedance.mira.plugin;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.mira.Mira;
import com.bytedance.mira.core.PluginStateStore;
import com.bytedance.mira.util.FileCopier;
import com.bytedance.mira.util.PrefsHelper;
import com.bytedance.mira.log.MiraLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PluginManager {

    private static volatile PluginManager instance = null;

    /**
     * Double-checked locking on a volatile field; the first call constructs the manager, which
     * reads Mira.getContext() and preferences.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    private volatile boolean loaded;
    /**
     * Replaced as a whole after parsing, so readers see either the initial empty map or the
     * complete parsed one, never a half-filled map.
     */
    private volatile Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    private ExecutorService executor;

    private Handler mainHandler;
    private PluginLoader pluginLoader;
    /**
     * Stays -1 unless preferences hold a saved UPDATE_VERSION_CODE.
     */
    private int updateVersionCode = -1;

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    private PluginManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        pluginLoader = new PluginLoader(mainHandler);
        Object savedVersionCode = PrefsHelper.getValue(Mira.getContext(), "UPDATE_VERSION_CODE");
        if (savedVersionCode != null) {
            updateVersionCode = (int) savedVersionCode;
        }
    }

    /**
     * Parses at most once per successful read, guarded by the lock and the loaded flag. A failed
     * asset read returns without setting loaded, so the next access retries. A JSON error still
     * sets loaded, which leaves the map empty for good. Invalid entries are dropped, and a
     * repeated package name keeps the later entry.
     */
    private synchronized void parsePluginsJson() {
        if (loaded) {
            return;
        }
        String jsonStr;
        try {
            InputStream open = Mira.getContext().getAssets().open("plugins.json");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileCopier.copy(open, baos);
            // Converts the bytes with the platform default charset.
            jsonStr = baos.toString();
            MiraLogger.verbose("mira/init", "PluginManager parsePluginsJson, read plugins.json"
                    + ", content=...");
        } catch (Exception e) {
            MiraLogger.debug("mira/init", "PluginManager parsePluginsJson read plugins.json failed.", e);
            return;
        }

        try {
            ConcurrentHashMap<String, Plugin> pluginConcurrentHashMap = new ConcurrentHashMap<>();
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    Plugin plugin = new Plugin(obj);
                    plugin.setHandler(mainHandler);
                    if (plugin.isValid()) {
                        pluginConcurrentHashMap.put(plugin.packageName, plugin);
                    }
                }
            }
            plugins = pluginConcurrentHashMap;
            MiraLogger.info("mira/init", "PluginManager parsePluginsJson, plugins=["
                    + (plugins != null ? plugins.size() : 0) + "]");
        } catch (Exception e) {
            MiraLogger.debug("mira/init", "PluginManager parsePluginsJson failed.", e);
        }
        loaded = true;
    }

    public List<Plugin> getPlugins() {
        if (!loaded) {
            parsePluginsJson();
        }

        // Returns a snapshot without calling load(), unlike getPluginsRefreshed.
        List<Plugin> out = new ArrayList<>(plugins.values());
        return out;
    }

    public List<Plugin> getPluginsRefreshed() {
        if (!loaded) {
            parsePluginsJson();
        }

        for (Plugin plugin : plugins.values()) {
            plugin.load();
        }

        List<Plugin> out = new ArrayList<>(plugins.values());
        return out;
    }

    public Plugin getPlugin(String packageName) {
        if (packageName == null) {
            return null;
        }

        if (!loaded) {
            parsePluginsJson();
        }

        // Null is returned for a null or unknown package; a known plugin is refreshed through
        // load() on every lookup.
        Plugin plugin = plugins.get(packageName);
        if (plugin != null) {
            plugin.load();
            return plugin;
        }
        return null;
    }

    public boolean containsPlugin(String packageName) {
        if (packageName == null) {
            return false;
        }

        if (!loaded) {
            parsePluginsJson();
        }

        // Only checks membership and does not refresh the plugin.
        return plugins.containsKey(packageName);
    }

    public boolean isPluginAvailable(String packageName) {
        Plugin plugin = getPlugin(packageName);
        if (plugin == null) {
            return false;
        }

        return plugin.isInternal();
    }

    public void asyncInstall(File apkFile) {
        if (apkFile == null) {
            MiraLogger.warn("mira/install", "PluginManager asyncInstall apk is null !");
        } else {
            // When executor is null, the file is only logged and nothing is installed.
            if (executor != null) {
                executor.execute(new PluginInstallRunnable(apkFile));
            }
            MiraLogger.info("mira/install", "PluginManager asyncInstall, file=" + apkFile);
        }
    }

    public boolean syncInstall(File apkFile) {
        if (apkFile == null) {
            MiraLogger.warn("mira/install", "PluginManager syncInstall apk is null !");
            return false;
        } else {
            MiraLogger.info("mira/install", "PluginManager syncInstall file=" + apkFile);
            // Runs the install on the calling thread and returns its result.
            return PluginInstallRunnable.installFile(apkFile, false);
        }
    }

    public void markDeleted(String packageName) {
        Plugin plugin = getPlugin(packageName);
        if (plugin == null) {
            return;
        }
        // Only plugins known to the catalog are marked deleted; unknown names return silently.
        PluginStateStore.getInstance().markDeleted(packageName);
        MiraLogger.warn("mira/install", "PluginManager mark deleted : " + packageName);
    }

    public void loadPluginByClassName(String class_name) {
        pluginLoader.loadPluginsByClassName(class_name);
    }

    public boolean loadPlugin(String packageName) {
        return pluginLoader.loadPlugin(packageName);
    }

    public boolean isPluginActive(String packageName) {
        // getPlugin refreshes the plugin first, so the lifeState read here is current.
        Plugin plugin = getPlugin(packageName);
        // lifeState 8 marks an active plugin
        return (plugin != null && plugin.lifeState == 8);
    }

}
