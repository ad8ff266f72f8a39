/*
 * Gives static access to the persistence helpers through companion accessors that Java can also
 * call thanks to @JvmStatic. Each helper is fetched lazily and under synchronization from its own
 * class's singleton, so the first getUidKeva or getNormalKeva call builds it and every later call
 * returns that same object.
 */
package my.maya.android.sdk.libpersistence_maya

import java.util.HashMap
import kotlin.jvm.JvmStatic
import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper
import my.maya.android.sdk.libpersistence_maya.keva.normal.NormalSpHelper
import my.maya.android.sdk.libpersistence_maya.keva.uid.UidKevaHelper
import my.maya.android.sdk.libpersistence_maya.keva.user.UserKevaHelper
import my.maya.android.sdk.libpersistence_maya.sp.normal.MayaSpHelper

class MayaKevaProvider {
    companion object {
        private val kevaCache = HashMap<String, BaseKevaHelper>()

        private val spNormal by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MayaSpHelper.instance
        }

        private val kevaClearWhenLogout by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserKevaHelper.instance
        }

        private val kevaWithUid by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UidKevaHelper.instance
        }

        private val kevaNormal by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NormalSpHelper.instance
        }

        /**
         * The returned helper never sets its own name, so it reads and writes the base class
         * default maya_keva store unless a caller renames it.
         */
        @JvmStatic
        fun getUidKeva(): UidKevaHelper {
            return kevaWithUid
        }

        @JvmStatic
        fun getNormalKeva(): NormalSpHelper {
            return kevaNormal
        }
    }
}
