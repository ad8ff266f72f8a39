/*
 * Subclass whose constructor sets the inherited name to "maya_sp", and is shared through one
 * lazily built instance.
 */
package my.maya.android.sdk.libpersistence_maya.sp.normal

import my.maya.android.sdk.libpersistence_maya.sp.BaseSpHelper

class MayaSpHelper : BaseSpHelper(){

    private val spName3 = "maya_sp"

    companion object {
        /**
         * Built on first access; Kotlin's default lazy mode synchronizes, so concurrent callers
         * get the same object.
         */
        internal val instance : MayaSpHelper by lazy{ MayaSpHelper() }
    }

    init {
        this.setSpName(spName3)
    }
}
