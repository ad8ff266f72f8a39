/*
 * Keeps a process-wide registry of DebugRecord entries, each pairing a GeckoInstance with its
 * GeckoConfig, and a single DebugConfig used by the debug screens. An on/off flag is persisted in
 * the "gecko-debug-tool" preferences under "state". enable and disable flip that flag and then
 * attach or detach interceptor listeners on every registered record. Records registered through
 * debug() while the flag is already on get their listener at once. Records registered while it is
 * off wait for a later enable. Two static helpers read a stream into a string and list a
 * directory's children in sorted order.
 */
package com.bytedance.geckox.debugtool;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.GeckoInstance;
import com.bytedance.geckox.config.DebugConfig;
import com.bytedance.geckox.debugtool.helper.DebugHelper;
import com.bytedance.geckox.log.GeckoLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeckoDebugTool {

    /**
     * Appended to by debug() and never cleared or shrunk in this class.
     */
    private static final List<DebugRecord> LIST = new ArrayList<>();
    /**
     * Null until the first enable call, then replaced by each later enable.
     */
    private static DebugConfig sDebugConfig;

    /**
     * Returns the live list object itself, so callers see later registrations and can modify it.
     */
    public static List<DebugRecord> getRegisterDebugInfo() {
        return LIST;
    }

    /**
     * Merges every record's remote and local access keys with the debug config's keys through a
     * HashSet, so duplicates collapse and order is unspecified. For example, records holding [a,
     * b] and [b] plus a debug config holding [c] yield three keys.
     */
    public static List<String> getAllAccessKeys() {
        Set<String> totalAccessKeys = new HashSet<>();
        for (DebugRecord record : LIST) {
            if (record != null && record.getConfig() != null) {
                if (record.getConfig().getAccessKeys() != null) {
                    totalAccessKeys.addAll(record.getConfig().getAccessKeys());
                }
                if (record.getConfig().getLocalAccessKeys() != null) {
                    totalAccessKeys.addAll(record.getConfig().getLocalAccessKeys());
                }
            }
        }
        if (sDebugConfig != null && sDebugConfig.getAccessKeys() != null) {
            totalAccessKeys.addAll(Arrays.asList(sDebugConfig.getAccessKeys()));
        }
        return new ArrayList<>(totalAccessKeys);
    }

    public static DebugConfig getDebugConfig() {
        return sDebugConfig;
    }

    /**
     * Returns the value of the entry the debug config matches for this key, or an empty string
     * when there is no debug config or no match.
     */
    public static String getAccessKeyType(String accessKey) {
        if (sDebugConfig != null) {
            DebugConfig.Entry entry = sDebugConfig.findAccessKeyType(accessKey);
            if (entry != null) {
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * A null debugConfig is replaced by one built from the first record's server and storage
     * settings. It carries the access keys gathered from every record and the single type
     * "normal". With no records, or a first record without a config, this throws
     * IllegalArgumentException.
     */
    public static void enable(Context context, DebugConfig debugConfig) {
        if (debugConfig == null) {
            if (!LIST.isEmpty() && LIST.get(0).getConfig() != null) {
                GeckoConfig config = LIST.get(0).getConfig();
                List<Pair<String, String>> accessKeyList = new ArrayList<>();
                for (DebugRecord record : LIST) {
                    if (record != null && record.getConfig() != null) {
                        if (record.getConfig().getAccessKeys() != null) {
                            for (String accessKey : record.getConfig().getAccessKeys()) {
                                accessKeyList.add(new Pair<>(accessKey, null));
                            }
                        }
                        if (record.getConfig().getLocalAccessKeys() != null) {
                            for (String accessKey : record.getConfig().getLocalAccessKeys()) {
                                accessKeyList.add(new Pair<>(accessKey, null));
                            }
                        }
                    }
                }
                // Only the access keys come from all records; every other setting is copied from
                // the first record's config.
                debugConfig = new DebugConfig.Builder((Application) context.getApplicationContext())
                        .setAppId(config.getAppId())
                        .setAppVersion(config.getAppVersion())
                        .setDeviceId(config.getDeviceId())
                        .setHost(config.getHost())
                        .setRegion(config.getRegion())
                        .setNetworkImpl(config.getNetworkImpl())
                        .setResRootDir(config.getResRootDir())
                        .setStatisticMonitor(config.getStatisticMonitor())
                        .setAccessKeys(accessKeyList)
                        .setAccessKeyTypes(new String[]{"normal"})
                        .build();
            } else {
                throw new IllegalArgumentException("请传入GeckoX调试工具需要的参数");
            }
        }

        // Stored before the enabled check, so calling enable again while already on still swaps in
        // the new config without re-adding listeners.
        sDebugConfig = debugConfig;
        if (isEnable(context)) {
            return;
        }
        // SharedPreferences updates its in-memory copy before apply() returns, so isEnable sees
        // true right away even though the disk write is asynchronous.
        context.getSharedPreferences("gecko-debug-tool", Context.MODE_PRIVATE).edit().putBoolean("state", true).apply();
        addInterceptorListenerIfNeeded();
    }

    /**
     * Does nothing when already off. The stored DebugConfig is kept, so a later enable(context,
     * null) rebuilds it anyway.
     */
    public static void disable(Context context) {
        if (!isEnable(context)) {
            return;
        }
        context.getSharedPreferences("gecko-debug-tool", Context.MODE_PRIVATE).edit().putBoolean("state", false).apply();
        removeInterceptorListenerIfNeeded();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public static boolean isEnable(Context context) {
        return context.getSharedPreferences("gecko-debug-tool", Context.MODE_PRIVATE).getBoolean("state", false);
    }

    /**
     * The record is appended even when the tool is off, so a later enable can still attach its
     * listener. This method and the two listener helpers share the class lock, so their appends
     * and iterations do not interleave with each other.
     */
    private synchronized static void debug(GeckoInstance geckoInstance, GeckoConfig config) {
        DebugHelper.init(config);
        DebugRecord record = new DebugRecord(geckoInstance, config);
        LIST.add(record);
        if (!isEnable(config.getContext())) {
            GeckoLogger.log("gecko-debug-tag", new Object[]{"Gecko调试工具未开启"});
            return;
        }
        GeckoLogger.log("gecko-debug-tag", new Object[]{"Gecko调试工具已开启"});
        record.addInterceptorListener();
    }

    /**
     * The per-record check keeps repeated enables from adding a second listener to the same
     * record.
     */
    private synchronized static void addInterceptorListenerIfNeeded() {
        for (DebugRecord record : LIST) {
            if (!record.isInterceptorListenerAdded()) {
                record.addInterceptorListener();
            }
        }
    }

    /**
     * Only records that currently hold a listener are detached, so calling this twice is harmless.
     */
    private synchronized static void removeInterceptorListenerIfNeeded() {
        for (DebugRecord record : LIST) {
            if (record.isInterceptorListenerAdded()) {
                record.removeInterceptorListener();
            }
        }
    }

    /**
     * Joins lines without separators, so "a\nb" becomes "ab". Returns null for a null stream. The
     * reader is not closed here, so closing the stream is left to the caller.
     */
    public static String inputStreamToString(InputStream inputStream) throws Exception {
        if (inputStream != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Returns the absolute paths of the direct children only, without recursing.
     */
    public static ArrayList<String> orderByName(File file) {
        ArrayList<String> filelist = new ArrayList<String>();
        File[] files = file.listFiles();
        // directories first, then by name
        Arrays.sort(files, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareFiles((File) o1, (File) o2);
            }

            // Directories sort before files. Within each group, names use case-sensitive String
            // order, so the children dir "b", file "A" and dir "a" come out as a, b, A.
            public int compareFiles(File file1, File file2) {
                if (file1.isDirectory() && file2.isFile())
                    return -1;
                if (file1.isFile() && file2.isDirectory())
                    return 1;
                return file1.getName().compareTo(file2.getName());
            }
        });
        for (File tempFile : files) {
            filelist.add(tempFile.getAbsolutePath());
        }
        return filelist;
    }

}
