/*
 * Holds a name string, "maya_sp" by default, that subclasses can replace through setSpName.
 */
package my.maya.android.sdk.libpersistence_maya.sp

abstract class BaseSpHelper{
    private var spName : String = "maya_sp"

    fun setSpName(spName : String){
        this.spName = spName
    }
}
