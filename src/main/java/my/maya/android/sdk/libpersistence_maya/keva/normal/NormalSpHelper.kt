/*
 * Binds a single-process helper to maya_sp, opened through getRepoFromSp. When the Keva switch is
 * off, that name makes the base class open an EncryptedKeva instead.
 */
package my.maya.android.sdk.libpersistence_maya.keva.normal

import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper

/**
 * 使用maya_sp的Keva
 */
open class NormalSpHelper : BaseKevaHelper() {

    private var defaultSpName = "maya_sp"

    init {
        setSpName(defaultSpName)
    }

    override fun isSpRepo() = true

    override fun isClearWhenLogout(): Boolean {
        return false
    }

    override fun isMultiProcess() = false

    companion object {
        internal val instance by lazy { NormalSpHelper() }
    }
}
