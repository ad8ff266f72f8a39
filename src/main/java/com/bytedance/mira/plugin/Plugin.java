/*
 * Holds one plugin's declared settings and tracks its install state on disk and in the state
 * store. Settings come from a JSON entry or from a Parcel written by writeToParcel. load() runs
 * once per instance to bring the on-disk version directories in line with the store: it deletes
 * stale versions and reinstalls the bundled copy when needed. install() checks and installs an apk
 * under installLock and then posts the result to the handler. Both paths change lifeState, whose
 * values here are 1 initial, 3 install failed, 4 installed, 7 standby and 8 active.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.mira.Mira;
import com.bytedance.mira.MiraCore;
import com.bytedance.mira.HostEnvironment;
import com.bytedance.mira.PluginListener;
import com.bytedance.mira.helper.NativeLibUtils;
import com.bytedance.mira.helper.PluginPaths;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.core.HostPluginRegistry;
import com.bytedance.mira.core.PluginStateStore;
import com.bytedance.mira.util.FeatureSwitches;
import com.bytedance.mira.util.FileCopier;
import com.bytedance.mira.util.FileUtils;
import com.bytedance.mira.util.Md5Utils;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.pm.parser.ApkPackageParser;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plugin implements Parcelable {
    /**
     * Rebuilds a Plugin through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<Plugin> CREATOR = new Creator<Plugin>() {
        @Override
        public Plugin createFromParcel(Parcel parcel) {
            return new Plugin(parcel);
        }

        @Override
        public Plugin[] newArray(int size) {
            return new Plugin[size];
        }
    };
    public String packageName;
    public String releaseBuild;
    public boolean loadedOnce;
    /**
     * Stays -1 until an installed version is found or installed; updateState sets it together with
     * lifeState and releaseBuild.
     */
    public int version;
    @Deprecated
    public int pluginType;
    public boolean shareResources;
    public String classToVerify;
    public List<String> extraPackages;
    /**
     * Inclusive lower bound for both the on-disk versions and incoming apk version codes; 0 unless
     * configured.
     */
    public int minVersionCode;
    /**
     * Inclusive upper bound, Integer.MAX_VALUE unless configured, so by default there is no
     * ceiling.
     */
    public int maxVersionCode;
    /**
     * Must be set together with internalPluginVersion; isValid rejects a half-set pair, and a full
     * pair makes isInternal true.
     */
    public String internalPluginMD5;
    public int internalPluginVersion;
    public String routerModuleName;
    public String routerRegExp;
    public boolean loadAsHostClass;
    public boolean disabledInDebug;
    @Deprecated
    public boolean internalAsSo;
    /**
     * 0 turns the ROM check off; 1 copies the current apk back to the install dir and then deletes
     * all versions; 2 only deletes; any other value does nothing.
     */
    public int reinstallIfRomUpdate;
    public boolean enableDeleteNativeEntry;
    /**
     * Read without locking by the is* checks, so it is volatile; install changes it inside
     * synchronized(this).
     */
    public volatile int lifeState;
    private JSONObject extraData;
    /**
     * Filled lazily from PluginPaths by whichever disk method runs first.
     */
    private String pluginDir;
    /**
     * Must be set through setHandler before install reports a result, because
     * dispatchInstallResult posts to it without a null check.
     */
    private Handler handler;
    /**
     * Volatile so that the unlocked first check in load sees a write made under loadLock.
     */
    private volatile boolean loaded;
    /**
     * Counts install calls that are past parsing and not yet finished, a nested retry included;
     * each decrement is followed by notifyAll on notifyLock.
     */
    AtomicInteger pendingInstalls;
    /**
     * Failures across the life of this instance; only the first failure can lead to a retry.
     */
    AtomicInteger failedCount;
    Object notifyLock;
    /**
     * Serializes install calls for this plugin so validation and copying never overlap.
     */
    Object installLock;
    /**
     * Guards load so the reconciliation runs once even when several threads call it.
     */
    Object loadLock;

    public Plugin() {
        // These defaults mean no version, the full version range and the initial life state, and
        // all three constructors repeat them.
        this.version = -1;
        this.shareResources = true;
        this.extraPackages = new ArrayList();
        this.maxVersionCode = Integer.MAX_VALUE;
        this.lifeState = 1;
        this.pendingInstalls = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.notifyLock = new Object();
        this.installLock = new Object();
        this.loadLock = new Object();
    }

    /**
     * The parcel does not carry shareResources, classToVerify, loadedOnce or any runtime state, so
     * a copy keeps its defaults for those.
     */
    protected Plugin(Parcel parcel) {
        super();
        this.version = -1;
        this.shareResources = true;
        this.extraPackages = new ArrayList();
        this.maxVersionCode = Integer.MAX_VALUE;
        this.lifeState = 1;
        this.pendingInstalls = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.notifyLock = new Object();
        this.installLock = new Object();
        this.loadLock = new Object();
        this.packageName = parcel.readString();
        this.releaseBuild = parcel.readString();
        this.version = parcel.readInt();
        this.pluginType = parcel.readInt();
        this.extraPackages = parcel.createStringArrayList();
        this.minVersionCode = parcel.readInt();
        this.maxVersionCode = parcel.readInt();
        this.internalPluginMD5 = parcel.readString();
        this.internalPluginVersion = parcel.readInt();
        this.lifeState = parcel.readInt();
        this.routerModuleName = parcel.readString();
        this.routerRegExp = parcel.readString();
        this.internalAsSo = parcel.readByte() != 0;
        this.reinstallIfRomUpdate = parcel.readInt();
        this.loadAsHostClass = parcel.readByte() != 0;
        this.disabledInDebug = parcel.readByte() != 0;
        this.enableDeleteNativeEntry = parcel.readByte() != 0;

        try {
            String extraJson = parcel.readString();
            // Text that does not parse as JSON leaves extraData null instead of failing the whole
            // read.
            this.extraData = extraJson == null ? null : new JSONObject(extraJson);
        } catch (Exception e) {
            this.extraData = null;
        }

    }

    public Plugin(JSONObject json) throws JSONException {
        this.version = -1;
        this.shareResources = true;
        this.extraPackages = new ArrayList();
        this.maxVersionCode = Integer.MAX_VALUE;
        this.lifeState = 1;
        this.pendingInstalls = new AtomicInteger(0);
        this.failedCount = new AtomicInteger(0);
        this.notifyLock = new Object();
        this.installLock = new Object();
        this.loadLock = new Object();
        // optString gives an empty string for an absent key, so string fields set here are never
        // null, which the TextUtils.isEmpty checks rely on.
        this.packageName = json.optString("packageName");
        this.pluginType = json.optInt("pluginType");
        this.shareResources = json.optBoolean("shareRes", true);
        this.classToVerify = json.optString("classToVerify");
        this.internalPluginMD5 = json.optString("internalPluginMD5");
        this.internalPluginVersion = json.optInt("internalPluginVersion", 0);
        this.routerModuleName = json.optString("routerModuleName");
        this.routerRegExp = json.optString("routerRegExp");
        this.minVersionCode = json.optInt("minVersionCode", 0);
        this.maxVersionCode = json.optInt("maxVersionCode", Integer.MAX_VALUE);
        this.loadAsHostClass = json.optBoolean("loadAsHostClass", false);
        this.disabledInDebug = json.optBoolean("disabledInDebug", false);
        this.internalAsSo = json.optBoolean("internalAsSo", false);
        this.reinstallIfRomUpdate = json.optInt("reinstallIfRomUpdate", 0);
        this.enableDeleteNativeEntry = json.optBoolean("enableDeleteNativeEntry", false);
        // Without the key the list stays empty; getString throws JSONException for an element it
        // cannot read.
        JSONArray packagesArray = json.optJSONArray("extraPackages");
        if (packagesArray != null) {
            for (int i = 0; i < packagesArray.length(); ++i) {
                this.extraPackages.add(packagesArray.getString(i));
            }
        }

        JSONObject extra = json.optJSONObject("extraData");
        if (extra != null) {
            this.extraData = extra;
        }

    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Brings the disk in line with the store, at most once per instance: it applies pending
     * deletions, finds the best installed version and checks it against the range, host version
     * and ABI. If that check fails, it reinstalls the bundled copy, then removes every other
     * version directory and records the current ROM, host and ABI state.
     */
    void load() {
        // Double-checked locking; the volatile flag lets later calls skip loadLock.
        if (!this.loaded) {
            synchronized(this.loadLock) {
                if (!this.loaded) {
                    // -1 here turns off the host compatibility range check in checkVersionValid.
                    int hostVersionCode = PluginManager.getInstance().getUpdateVersionCode();

                    // A per-plugin record in the registry takes priority; the global store flag is
                    // used only for plugins that have no record yet.
                    boolean romUpdated = HostPluginRegistry.getInstance().hasRomUpdateRecord(this.packageName) ? HostPluginRegistry.getInstance().isRomUpdated(this.packageName) : PluginStateStore.getInstance().isRomUpdated();
                    boolean hostUpdated = HostPluginRegistry.getInstance().hasHostUpdateRecord(this.packageName)? HostPluginRegistry.getInstance().isHostUpdated(this.packageName, hostVersionCode) : PluginStateStore.getInstance().isHostUpdated(hostVersionCode);
                    boolean abiUpdated = HostPluginRegistry.getInstance().hasAbiUpdateRecord(this.packageName)? HostPluginRegistry.getInstance().isAbiUpdated(this.packageName) : PluginStateStore.getInstance().isAbiUpdated();
                    // Deletions run before getInstalledMaxVersion so the version it picks already
                    // reflects them.
                    this.deleteIfRomUpdate(romUpdated);
                    this.deleteIfNeeded();
                    int maxVersion = this.getInstalledMaxVersion();
                    if (this.checkVersionValid(maxVersion, hostVersionCode, hostUpdated, abiUpdated)) {
                        // State 4 plus the found version; updateState also reads releaseBuild from
                        // that version's apk.
                        this.updateState(maxVersion, 4);
                    } else {

                        // With 0 the later cleanup keeps only "version-0", so every real version
                        // directory goes away unless the bundled reinstall succeeds.
                        maxVersion = 0;

                        // The bundled copy is released only in the main process, and only when the
                        // store does not ask to skip it for this package.
                        if (this.isInternal()&& ProcessUtils.isMainProcess(Mira.getAppContext())) {
                            if (!PluginStateStore.getInstance().shouldSkipInternalRelease(this.packageName)) {
                                File tempPluginFile = this.releaseCopyFile(PluginPaths.getInstallDir());
                                if (tempPluginFile!= null) {
                                    // tryOnce true allows one retry if the first attempt fails; on
                                    // success install has stored the apk's version code in
                                    // version, which the next line picks up as the directory to
                                    // keep.
                                    this.install(tempPluginFile, null, true);
                                    maxVersion = version;
                                }
                            }
                        }
                    }
                    // 删除当前版本以外的其他版本目录
                    this.deleteOtherExpired(maxVersion);

                    MiraLogger.info("mira/init", "Plugin loadPlugins result="+ this);

                    // Records are saved only after the cleanup and only in the main process, so
                    // the next launch compares against the ROM, host and ABI seen now.
                    if (ProcessUtils.isMainProcess(Mira.getAppContext())){
                        HostPluginRegistry.getInstance().saveRomRecord(this.packageName);
                        HostPluginRegistry.getInstance().saveHostVersion(this.packageName, hostVersionCode);
                        HostPluginRegistry.getInstance().saveAbiRecord(this.packageName);
                    }
                }
                // Set in every process, so load never repeats for this instance even where the
                // main-process-only steps were skipped.
                loaded = true;
            }
        }
    }

    private void updateState(int ver, int state) {
        this.version = ver;
        this.lifeState = state;
        this.releaseBuild = this.readReleaseBuild(ver);
    }

    // 是否是内置插件
    public boolean isInternal() {
        // Three ways to count as bundled: legacy pluginType 1, the internalAsSo flag, or a
        // non-empty MD5 together with a positive internal version.
        return this.pluginType == 1 || this.internalAsSo
                || (!TextUtils.isEmpty(this.internalPluginMD5) && this.internalPluginVersion > 0);
    }

    /**
     * Rejects a missing package name and any half-set bundled pair. For example, version 3 with an
     * empty MD5 fails, an MD5 with version 0 fails, and pluginType 1 needs both.
     */
    boolean isValid() {
        if (TextUtils.isEmpty(this.packageName)) {
            MiraLogger.error("mira", "Plugin isValid missing mPackageName.");
            return false;
        } else {
            if (this.pluginType == 1 && this.internalPluginVersion <= 0) {
                MiraLogger.error("mira", "Plugin isValid[" + this.packageName + "] missing internalPluginVersion.");
                return false;
            } else if (this.pluginType == 1 && TextUtils.isEmpty(this.internalPluginMD5)) {
                MiraLogger.error("mira", "Plugin isValid[" + this.packageName + "] missing internalPluginMD5.");
                return false;
            } else if (this.internalPluginVersion > 0 && TextUtils.isEmpty(this.internalPluginMD5)) {
                MiraLogger.error("mira", "Plugin isValid[" + this.packageName + "], mInternalPluginVersion = " + this.internalPluginVersion + " && mInternalPluginMD5 == " + this.internalPluginMD5 + ".");
                return false;
            } else if (this.internalPluginVersion <= 0 && !TextUtils.isEmpty(this.internalPluginMD5)) {
                MiraLogger.error("mira", "Plugin isValid[" + this.packageName + "], mInternalPluginVersion = " + this.internalPluginVersion + " && mInternalPluginMD5 == " + this.internalPluginMD5 + ".");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 插件未安装
     */
    public boolean isNotInstalled() {
        return this.lifeState < 4;
    }

    // 插件安装完成
    public boolean isInstalled() {
        return this.lifeState >= 4;
    }

    public boolean isRunning() {
        // Standby (7) and active (8) do not count as running even though both are installed
        // states.
        return this.lifeState == 4 || this.lifeState == 6;
    }

    public boolean isStandby() {
        return this.lifeState == 7;
    }

    /**
     * 生命状态不低于 standby（7）
     */
    public boolean isDisabled() {
        return this.lifeState >= 7;
    }

    /**
     * 生命状态低于安装失败状态（3）
     */
    public boolean isPreparing() {
        return this.lifeState < 3;
    }

    // 处于 LIFE_ACTIVE 状态
    public boolean isLifeActive() {
        return this.lifeState == 8;
    }

    /**
     * Returns the highest N among directories named exactly version-N whose version the store
     * marks installed and whose apk file exists. For example, given version-3, version-5 and
     * version-7 where 7 is not marked, it returns 5; with no match it returns -1.
     */
    private int getInstalledMaxVersion() {
        if (TextUtils.isEmpty(this.pluginDir)) {
            this.pluginDir = PluginPaths.getPluginDir(this.packageName);
        }

        File dir = new File(this.pluginDir);
        File[] versionDirs = dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file != null ? file.getName().matches("^version-(\\d+)$") : false;
            }
        });
        int maxVersion = -1;
        if (versionDirs != null && versionDirs.length > 0) {
            File[] candidates = versionDirs;
            int count = versionDirs.length;

            for (int index = 0; index < count; ++index) {
                File versionDir = candidates[index];
                String name = versionDir.getName();
                String[] parts = name.split("-");
                int ver = Integer.parseInt(parts[1]);
                // Both the store record and the apk file are required; a directory left without
                // its apk is skipped.
                if (ver > maxVersion && PluginStateStore.getInstance().isVersionInstalled(this.packageName, ver)) {
                    String apkPath = PluginPaths.getApkPath(this.packageName, ver);
                    if (!(new File(apkPath)).exists()) {
                        continue;
                    }

                    maxVersion = ver;
                }
            }
        }

        MiraLogger.info("mira/init", "Plugin getInstalledMaxVersion, pkg="+ this.packageName+ ", maxVer="+ maxVersion);
        return maxVersion;
    }

    /**
     * A version is valid when it is at least 0 and inside [minVersionCode, maxVersionCode]. For a
     * bundled plugin it must also be at least internalPluginVersion, and an equal version must
     * match the bundled MD5. Then the host version must be within the range stored for it, and
     * after an ABI change the apk's native libs must match the host.
     */
    private boolean checkVersionValid(int maxVersion, int hostVersionCode, boolean romUpdated, boolean SoAbiUpdated) {
        boolean valid = true;
        if (maxVersion >= 0 && maxVersion >= this.minVersionCode && maxVersion <= this.maxVersionCode) {
            if (this.isInternal()) {
                // Example: bundled version 5 with 4 installed fails, so the bundled copy replaces
                // it; 6 installed passes without an MD5 check.
                if (maxVersion < this.internalPluginVersion) {
                    MiraLogger.warn("mira/init", "Plugin" + String.format(" checkVersionValid %s installed ver miss match, maxVer=%s , mInternalPluginVer=%s", this.packageName,  maxVersion, this.internalPluginVersion));
                    valid = false;
                } else if (maxVersion == this.internalPluginVersion) {
                    String installedMd5 = PluginStateStore.getInstance().getInstalledMd5(this.packageName);
                    // The comparison ignores case; a missing stored MD5 makes it fail.
                    if (!this.internalPluginMD5.equalsIgnoreCase(installedMd5)) {
                        MiraLogger.warn("mira/init", "Plugin" + String.format(" checkVersionValid %s installed md5 miss match, md5=%s , mInternalPluginMD5=%s", this.packageName, installedMd5, this.internalPluginMD5));
                        valid = false;
                    }
                }
            }
        } else {
            valid = false;
        }

        // The host range is stored per installed version, so a plugin version can be dropped after
        // a host update.
        if (valid && hostVersionCode != -1) {
            int hostMinVersion = PluginStateStore.getInstance().getHostMinVersion(this.packageName, maxVersion);
            int hostMaxVersion = PluginStateStore.getInstance().getHostMaxVersion(this.packageName, maxVersion);
            if (hostVersionCode < hostMinVersion || hostVersionCode > hostMaxVersion) {
                MiraLogger.warn("mira/init", "Plugin" + String.format(" checkVersionValid plugin[%s, ver=%s] is not compatible with host[update_ver_code=%s], hostCompatibleVer=[%s,%s]"
                        , this.packageName, this.version, hostVersionCode, hostMinVersion, hostMaxVersion));
                valid = false;
            }
        }

        // The apk is checked for matching native ABIs only when the ABI changed since the last
        // recorded launch.
        if (valid && SoAbiUpdated) {
            File pluginFile = new File(PluginPaths.getApkPath(this.packageName, maxVersion));
            if (!NativeLibUtils.isAbiMatched(pluginFile)) {
                MiraLogger.warn("mira/init", "Plugin" + String.format(" checkVersionValid plugin[%s, ver=%s] not match hostAbi", this.packageName, maxVersion, hostVersionCode));
                valid = false;
            }
        }

        MiraLogger.info("mira/init", "Plugin checkVersionValid, pkg="+ this.packageName + ", ver="+ this.version + ", valid="+ valid);
        return valid;
    }

    /**
     * Only the main process acts; the flag is cleared before deleting, so each delete request is
     * used on one launch.
     */
    private void deleteIfNeeded() {
        if (ProcessUtils.isMainProcess(Mira.getAppContext()) && PluginStateStore.getInstance().shouldDeletePlugin(this.packageName)) {
            PluginStateStore.getInstance().clearDeleteFlag(this.packageName);
            this.deleteAllVersions();
            MiraLogger.warn("mira/init", "Plugin deleteIfNeeded " + this.packageName);
        }
    }


    /**
     * The filter always returns false and is used only to visit entries: every version-N directory
     * is marked uninstalled in the store before the whole plugin directory path is deleted.
     */
    private void deleteAllVersions() {
        if (TextUtils.isEmpty(this.pluginDir)) {
            this.pluginDir = PluginPaths.getPluginDir(this.packageName);
        }

        File dir = new File(this.pluginDir);
        dir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.getName().matches("^version-(\\d+)$")) {
                    String name = file.getName();
                    String[] parts = name.split("-");
                    int ver = Integer.parseInt(parts[1]);
                    PluginStateStore.getInstance().setVersionInstalled(Plugin.this.packageName, ver, false);
                }

                return false;
            }
        });
        FileUtils.deletePath(this.pluginDir);
    }

    /**
     * Example: with keepVersion 5 and entries version-3, version-5 and data, version-3 is deleted
     * and marked uninstalled, while version-5 and data stay. Any other entry that is neither the
     * kept version nor "data" is deleted too.
     */
    private void deleteOtherExpired(final int keepVersion) {
        if (ProcessUtils.isMainProcess(Mira.getAppContext())) {
            if (TextUtils.isEmpty(this.pluginDir)) {
                this.pluginDir = PluginPaths.getPluginDir(this.packageName);
            }

            final String keepName = "version-" + keepVersion;
            File dir = new File(this.pluginDir);
            dir.listFiles(new FileFilter() {
                public boolean accept(File file) {
                    if (file != null && !keepName.equals(file.getName()) && !"data".equals(file.getName())) {
                        FileUtils.deletePath(file.getAbsolutePath());
                        MiraLogger.warn("mira/init", "Plugin deleteOtherExpired " + file.getAbsolutePath());
                        if (file.getName().matches("^version-(\\d+)$")) {
                            String name = file.getName();
                            String[] parts = name.split("-");
                            int ver = Integer.parseInt(parts[1]);
                            PluginStateStore.getInstance().setVersionInstalled(Plugin.this.packageName, ver, false);
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Acts only when the option is on, the ROM changed, the feature switch allows it and this is
     * the main process. Option 1 first copies the newest in-range apk to the install dir before
     * everything is deleted.
     */
    private void deleteIfRomUpdate(boolean romUpdated) {
        if (this.reinstallIfRomUpdate != 0 && romUpdated && FeatureSwitches.isReinstallOnRomUpdateEnabled()  && ProcessUtils.isMainProcess(Mira.getAppContext())) {
            int maxVersion = this.getInstalledMaxVersion();
            if (this.reinstallIfRomUpdate == 1 && maxVersion >= 0 && maxVersion >= this.minVersionCode && maxVersion <= this.maxVersionCode) {
                String source = PluginPaths.getApkPath(this.packageName, maxVersion);
                try {
                    // The timestamp keeps the file name distinct from any earlier copy of the same
                    // package.
                    String dest = PluginPaths.getInstallDir() + "/" + this.packageName + System.currentTimeMillis() +".apk";
                    FileCopier.copyFile(source, dest);
                    MiraLogger.info("mira/init", "Plugin deleteIfRomUpdate, copy source to installDir, source=" + source + ", dest=" + dest);
                } catch (Exception e) {
                    MiraLogger.errorWithCause("mira/init", "Plugin deleteIfRomUpdate, copy source to installDir failed.", e);
                }
            }

            if (this.reinstallIfRomUpdate == 1 || this.reinstallIfRomUpdate == 2) {
                this.deleteAllVersions();
                MiraLogger.warn("mira/init", "Plugin deleteIfRomUpdate, pkg="+ this.packageName);
            }
        }
    }

    /**
     * Copies the packaged asset plugins/<package>.jar to <targetDir>/<package>.apk; returns null
     * when the copy throws or the target does not exist afterwards.
     */
    private File releaseCopyFile(String targetDir) {
        try {
            String source = "plugins/"+ this.packageName +".jar";
            File target = new File(targetDir, this.packageName + ".apk");
            MiraLogger.info("mira/init", "Plugin releaseCopyFile "+ source + " --> " + target.getAbsolutePath());
            FileCopier.copyStream(Mira.getAppContext().getAssets().open(source), new FileOutputStream(target));

            if (target.exists()) {
                return target;
            }
        } catch (Exception e) {
            MiraLogger.errorWithCause("mira/init", "Plugin releaseCopyFile failed. " + this.packageName, e);
        }
        MiraLogger.warn("mira/init", "Plugin releaseCopyFile not exist. " + this.packageName);
        return null;
    }

    public int getHostMinVersion() {
        // Looks up the host range stored for the current version, which is -1 before anything is
        // installed.
        return PluginStateStore.getInstance().getHostMinVersion(this.packageName, this.version);
    }

    public int getHostMaxVersion() {
        return PluginStateStore.getInstance().getHostMaxVersion(this.packageName, this.version);
    }

    /**
     * Checks the apk against this plugin and installs it under installLock. It records the MD5 and
     * installed version in the store, updates lifeState and posts the result, and retries at most
     * once after a failure.
     */
    boolean install(File file, PackageInfo packageInfo, boolean tryOnce) {
        boolean success = false;
        try {
            MiraLogger.info("mira/install", "Plugin install from local file "+ file + ", " + Thread.currentThread().getName());
            PackageInfo pluginPkg = packageInfo;
            // A caller that already parsed the apk passes its PackageInfo so the file is not
            // parsed twice.
            if (pluginPkg == null) {
                pluginPkg = ApkPackageParser.parse(file);
            }

            if (pluginPkg == null) {
                MiraLogger.warn("mira/install", "Plugin read local file package info failed !!!");
                return false;
            }

            String packageName = pluginPkg.packageName;
            int pkgVersionCode = pluginPkg.versionCode;
            boolean valid = true;

            // Incremented before waiting on installLock, so the count includes installs still
            // queued behind the lock.
            this.pendingInstalls.incrementAndGet();
            try {
            synchronized(this.installLock) {
                MiraLogger.info("mira/install", "Plugin synchronized begin, plugin=" + this);
                // Runs under the lock so it compares against the version and state left by any
                // earlier install.
                valid = this.checkValid(file, packageName, pkgVersionCode);
                if (valid) {
                    success = PluginInstaller.install(file, packageName, pkgVersionCode, this.classToVerify);
                    if (success) {
                        String dexPath = PluginPaths.getApkPath(this.packageName, pkgVersionCode);
                        // The MD5 is taken from the installed copy, not the source, because
                        // checkValid later compares incoming files against it.
                        String md5 = Md5Utils.md5OfPath(dexPath);

                        HostEnvironment hostEnvironment = MiraCore.getInstance().getHostEnvironment();
                        if (FeatureSwitches.isDeleteNativeLibEnabled() && hostEnvironment != null && hostEnvironment.shouldDeleteNativeLib() && this.enableDeleteNativeEntry) {
                            MiraLogger.info("mira/install", "Plugin delete native lib, "+ this.packageName + ":" + pkgVersionCode);
                            NativeLibUtils.deleteNativeLibs(new File(dexPath));
                        }
                        // The MD5 and the installed flag are what getInstalledMaxVersion and
                        // checkVersionValid read on the next load.
                        PluginStateStore.getInstance().setInstalledMd5(this.packageName, md5);
                        PluginStateStore.getInstance().setVersionInstalled(this.packageName, pkgVersionCode, true);
                        MiraLogger.info("mira/install", "Plugin markPluginInstalled, " + this.packageName + ":" + pkgVersionCode + " md5="+ md5);
                        // The source file is deleted only after a successful install; failures are
                        // handled below.
                        FileUtils.deleteFile(file);
                    }
                } else {
                    success = false;
                }

                // State changes and result dispatch happen under the object's monitor, separate
                // from installLock.
                synchronized (this) {
                    if (valid) {
                        // An active plugin keeps its current version and state; the new files are
                        // only picked up when load runs on a later launch, and no result is
                        // posted.
                        if (this.lifeState == 8) {
                            MiraLogger.warn("mira/install", "Plugin LIFE_ACTIVE, valid next restart " + packageName + ":" + pkgVersionCode);
                        } else if (success) {
                            this.updateState(pkgVersionCode, 4);
                            MiraLogger.info("mira/install", "Plugin INSTALLED " + packageName + ":" + pkgVersionCode);
                            this.dispatchInstallResult(this.packageName, success);
                        } else {
                            this.lifeState = 3;
                            MiraLogger.info("mira/install", "Plugin INSTALL_FAILED"+ packageName + ":" + pkgVersionCode);
                            this.dispatchInstallResult(this.packageName, success);
                            // Example: the first failure with tryOnce gets 0 and retries once with
                            // tryOnce false. If that retry fails it gets 1 and deletes the file. A
                            // failed first call made with tryOnce false keeps the file.
                            int previousFailures = this.failedCount.getAndIncrement();
                            if (previousFailures == 0 && tryOnce) {
                                // The nested call runs on the same thread and re-enters
                                // installLock and this, which works because Java monitors are
                                // reentrant.
                                this.install(file, pluginPkg, false);
                            } else if (previousFailures > 0) {
                                FileUtils.deleteFile(file);
                                MiraLogger.warn("mira/install", "Plugin delete file by failedCount > 0 "+ packageName + ":" + pkgVersionCode);
                            }
                        }
                    } else {
                        // An apk rejected by checkValid is always deleted, so it is never offered
                        // again.
                        FileUtils.deleteFile(file);
                        MiraLogger.warn("mira/install", "Plugin deleting invalid "+ packageName + ":" + pkgVersionCode);
                    }
                }
            }
            } finally {
                // Runs even when validation or copying throws, so waiters on notifyLock always see
                // the count drop.
                this.pendingInstalls.decrementAndGet();
                synchronized (this.notifyLock) {
                    this.notifyLock.notifyAll();
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including from parsing, is logged and the method returns whatever
            // success held at that point.
            MiraLogger.error("mira/install", "Plugin IMPOSSIBLE!!! " + e);
        }
        return success;
    }

    /**
     * Runs the listeners on the handler's thread with the package name and outcome.
     */
    private void dispatchInstallResult(final String pkgName, final boolean success) {
        this.handler.post(new Runnable() {
            public void run() {
                List<PluginListener> listeners = MiraCore.getInstance().getPluginListeners();
                if (listeners != null && listeners.size() > 0) {
                    Iterator iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        PluginListener listener = (PluginListener) iterator.next();
                        listener.onPluginInstallResult(pkgName, success);
                    }
                }

            }
        });
    }

    /**
     * Accepts only a matching package name and a version inside the range. The version must not be
     * lower than the installed one while installed, standby or active, the file must exist, and it
     * must not be the same version with the same MD5. Example: with 10 installed at state 4, 9
     * fails, 10 with the same MD5 fails and 10 with a different MD5 passes.
     */
    private boolean checkValid(File pluginFile, String pkgName, int pkgVersionCode) {
        if (!TextUtils.equals(this.packageName, pkgName)) {
            MiraLogger.warn("mira/install", "Plugin checkValid " + pkgName + " package name not match !!!");
            return false;
        } else if (pkgVersionCode >= this.minVersionCode && pkgVersionCode <= this.maxVersionCode) {
            if (pkgVersionCode < this.version && (this.lifeState == 4 || this.lifeState == 7 || this.lifeState == 8)) {
                MiraLogger.warn("mira/install", "Plugin checkValid " + pkgName + String.format(" pluginApk ver[%s] lower than installed plugin[%s].", pkgVersionCode, this.version));
                return false;
            } else if (pluginFile != null && pluginFile.exists()) {
                if (pkgVersionCode == this.version) {
                    String installedMd5 = PluginStateStore.getInstance().getInstalledMd5(pkgName);
                    String fileMd5 = Md5Utils.md5OfFile(pluginFile);
                    if (TextUtils.equals(installedMd5, fileMd5)) {
                        MiraLogger.error("mira/install", "Plugin checkValid " + pkgName + " pluginApk with the same md5 has already installed.");
                        return false;
                    }
                }

                MiraLogger.info("mira/install", "Plugin checkValid " + pkgName+ ":"+ pkgVersionCode + " true");
                return true;
            } else {
                MiraLogger.error("mira/install", "Plugin checkValid " + pkgName + " pluginApk not exist.");
                return false;
            }
        } else {
            MiraLogger.warn("mira/install", "Plugin checkValid " + pkgName + " " + String.format(" pluginApk ver[%s] not match plugin VerRange[%s, %s].", pkgVersionCode, this.minVersionCode, this.maxVersionCode));
            return false;
        }
    }

    public boolean isStored() {
        return PluginStateStore.getInstance().isStored(this.packageName);
    }

    public String getInstallDir() {
        // Only a positive version selects a version directory; -1 and 0 fall back to the plugin
        // root.
        return this.version> 0 ? PluginPaths.getVersionDir(this.packageName, this.version) : PluginPaths.getPluginDir(this.packageName);
    }

    /**
     * 128 is the PackageManager.GET_META_DATA flag. A missing key gives "empty", and any error,
     * such as a missing apk or missing metaData, gives the exception's text, so this never returns
     * null.
     */
    private String readReleaseBuild(int ver) {
        try {
            String apkPath = PluginPaths.getApkPath(this.packageName, ver);
            return ApkPackageParser.parseWithFlags(new File(apkPath), 128).applicationInfo.metaData.getString("sld_release_build", "empty");
        } catch (Throwable e) {
            return String.valueOf(e);
        }
    }

    /**
     * Compares only package name, version, loadAsHostClass and disabledInDebug; hashCode uses the
     * same four.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Plugin that = (Plugin) o;
            if (this.version != that.version) {
                return false;
            } else if (this.loadAsHostClass != that.loadAsHostClass) {
                return false;
            } else if (this.disabledInDebug != that.disabledInDebug) {
                return false;
            } else {
                return this.packageName != null ? this.packageName.equals(that.packageName) : that.packageName == null;
            }
        } else {
            return false;
        }
    }

    /**
     * version changes whenever updateState runs, so the hash of an instance changes after an
     * install.
     */
    public int hashCode() {
        int result = this.packageName != null ? this.packageName.hashCode() : 0;
        result = 31 * result + this.version;
        result = 31 * result + (this.loadAsHostClass ? 1 : 0);
        result = 31 * result + (this.disabledInDebug ? 1 : 0);
        return result;
    }

    public String toString() {
        return "Plugin{pkg="+this.packageName+", ver="+this.version+", type="+this.pluginType+", life="+this.lifeState+'}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay in step with the Parcel constructor, since fields are read
     * back by position.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.packageName);
        parcel.writeString(this.releaseBuild);
        parcel.writeInt(this.version);
        parcel.writeInt(this.pluginType);
        parcel.writeStringList(this.extraPackages);
        parcel.writeInt(this.minVersionCode);
        parcel.writeInt(this.maxVersionCode);
        parcel.writeString(this.internalPluginMD5);
        parcel.writeInt(this.internalPluginVersion);
        parcel.writeInt(this.lifeState);
        parcel.writeString(this.routerModuleName);
        parcel.writeString(this.routerRegExp);
        parcel.writeByte((byte)(this.internalAsSo ? 1 : 0));
        parcel.writeInt(this.reinstallIfRomUpdate);
        parcel.writeByte((byte)(this.loadAsHostClass ? 1 : 0));
        parcel.writeByte((byte)(this.disabledInDebug ? 1 : 0));
        parcel.writeByte((byte)(this.enableDeleteNativeEntry ? 1 : 0));
        parcel.writeString(this.extraData == null ? null : this.extraData.toString());
    }
}
