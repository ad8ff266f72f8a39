/*
 * Installs one apk file, usually on a worker thread. It parses the package name, finds the
 * matching Plugin through the manager and hands the file to its install with one retry allowed.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;

import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.pm.parser.ApkPackageParser;

import java.io.File;

class PluginInstallRunnable implements Runnable {

    private File apkFile;

    PluginInstallRunnable(File apkFile) {
        this.apkFile = apkFile;
    }

    @Override
    public void run() {
        installFile(apkFile, true);
    }

    /**
     * The parsed PackageInfo is passed on so install does not parse the file again; a missing
     * plugin or unreadable file returns false and leaves the file in place.
     */
    static boolean installFile(File file, boolean tryOnce) {
        PackageInfo packageInfo = ApkPackageParser.parse(file);
        if (packageInfo != null) {
            Plugin plugin = PluginManager.getInstance().getPlugin(packageInfo.packageName);
            if (plugin != null) {
                return plugin.install(file, packageInfo, tryOnce);
            } else {
                MiraLogger.warn("mira/install", "PluginInstallRunnable cannot query valid plugin !!!");
            }
        } else {
            MiraLogger.warn("mira/install", "PluginInstallRunnable read local file package info failed !!!");
        }
        return false;
    }
}
