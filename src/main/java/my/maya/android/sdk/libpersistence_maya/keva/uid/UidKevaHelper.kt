/*
 * Single-process, sp-repo helper with no name of its own, so it opens the base default maya_keva
 * store.
 */
package my.maya.android.sdk.libpersistence_maya.keva.uid

import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper

class UidKevaHelper : BaseKevaHelper() {

    private var defaultSpName = ""

    override fun isSpRepo() = true

    override fun isClearWhenLogout(): Boolean {
        return false
    }

    override fun isMultiProcess() = false

    companion object {
        internal val instance by lazy { UidKevaHelper() }
    }
}
