/*
 * Wraps a lazily opened Keva repository behind typed get and put methods, while subclasses pick
 * how it is opened through isSpRepo, isClearWhenLogout and isMultiProcess. getKeva creates the
 * repository on first access and caches it until setSpName discards it, so set the name before any
 * read or write that must reach that store. Both methods are synchronized on the helper, so
 * creating and renaming the repository cannot interleave.
 */
package my.maya.android.sdk.libpersistence_maya.encrypt

import com.bytedance.keva.Keva
import my.maya.android.sdk.libpersistence_maya.PersistenceConfig

abstract class BaseKevaHelper {

    private var spName: String = "maya_keva"
    private var keva: Keva? = null

    @Synchronized
    fun setSpName(spName: String) {
        keva = null
        this.spName = spName
    }

    @Synchronized
    fun getKeva(spName: String = this.spName): Keva {
        if (keva == null) {
            keva = try {
                if (usesPlainSp() || isClearWhenLogout()) {
                    EncryptedKeva(spName, isSpRepo())
                } else {
                    val mode = if (isMultiProcess()) 1 else 0
                    if (isSpRepo()) Keva.getRepoFromSp(PersistenceConfig.getContext(), spName, mode)
                    else Keva.getRepo(spName, mode)
                }
            } catch (e: Exception) {
                // If opening fails with any exception, a repo with the same name is opened using
                // the single-argument getRepo instead of the chosen path.
                Keva.getRepo(spName)
            }
        }
        return keva!!
    }


    open fun isSpRepo(): Boolean = false

    abstract fun isClearWhenLogout(): Boolean

    abstract fun isMultiProcess(): Boolean

    /**
     * 未开启Keva接入开关时，maya_sp、登出清除的sp和用户sp使用普通的sp
     */
    private fun usesPlainSp(): Boolean =
        !PersistenceConfig.isUseKeva() && ("maya_sp" == spName || "maya_clear_when_logout_sp" == spName || spName.startsWith(
            "maya_user_"
        ))

    fun getBoolean(key: String, defaultVal: Boolean) =
        getKeva(spName).getBoolean(key, defaultVal)

    fun putBoolean(key: String, value: Boolean) {
        getKeva().storeBoolean(key, value)
    }

    fun getFloat(key: String, defaultVal: Float) =
        getKeva().getFloat(key, defaultVal)

    fun getLong(key: String, defaultVal: Long) =
        getKeva().getLong(key, defaultVal)

    fun putLong(key: String, value: Long) {
        getKeva().storeLong(key, value)
    }

    open fun getInt(key: String, defaultVal: Int) =
        getKeva().getInt(key, defaultVal)

    fun putInt(key: String, value: Int) {
        getKeva().storeInt(key, value)
    }

    /**
     * A null from the repo becomes an empty string, so getString("k", null) on an absent key
     * returns "" and never null.
     */
    fun getString(key: String, defaultValue: String?): String =
        getKeva().getString(key, defaultValue) ?: ""

    /**
     * A null value erases the key, so a later read returns the caller's default.
     */
    fun putString(key: String, value: String?) {
        if (value == null) {
            remove(key)
        } else {
            getKeva().storeString(key, value)
        }
    }

    fun remove(key: String) {
        getKeva().erase(key)
    }

}
