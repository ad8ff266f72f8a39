/*
 * Points a single-process, sp-repo helper at maya_clear_when_logout_sp. With the Keva switch off,
 * that name makes the base class open an EncryptedKeva.
 */
package my.maya.android.sdk.libpersistence_maya.keva.user

import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper

class UserKevaHelper : BaseKevaHelper() {

    init {
        setSpName("maya_clear_when_logout_sp")
    }

    override fun isSpRepo() = true

    override fun isClearWhenLogout(): Boolean {
        return false
    }

    override fun isMultiProcess() = false

    companion object {
        internal val instance by lazy { UserKevaHelper() }
    }
}
