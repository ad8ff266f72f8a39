/*
 * Holds a pop view's display condition: convertFromJsonObject reads only the condition_type key
 * from JSON, and toCondition turns that numeric code into a ConditionLevel for the pop view item.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class DynamicCondition {

    @DynamicConditionType
    @SerializedName("condition_type")
    var conditionType: Int = 0

    /**
     * convertFromJsonObject never sets this list, so after that parse it stays empty.
     */
    var avoidIds: List<String> = ArrayList()

    /**
     * 默认为[FirstToShowCondition]。
     */
    internal fun toCondition(): ConditionLevel {
        // Example: conditionType 1 gives NextToShowPolicy and 3 gives NeverShowPolicy, while 0, 2
        // or any other value falls to FirstToShowCondition.
        return when (conditionType) {
            1 -> NextToShowPolicy
            3 -> NeverShowPolicy
            else -> FirstToShowCondition
        }
    }

    companion object {
        @JvmStatic
        internal fun convertFromJsonObject(jsonObject: JSONObject): DynamicCondition? {
            logVerbose { "DynamicCondition convert start." }
            return try {
                val dynamicCondition = DynamicCondition()
                // A missing condition_type keeps the default 0, which toCondition maps to
                // FirstToShowCondition.
                if (jsonObject.has("condition_type")) {
                    dynamicCondition.conditionType = jsonObject.getInt("condition_type")
                    logVerbose { "DynamicCondition conditionType = ${dynamicCondition.conditionType}" }
                }
                logVerbose { "DynamicCondition convert ends." }
                return dynamicCondition
            } catch (e: JSONException) {
                // A condition_type that cannot be read as an int throws, and the whole condition
                // is dropped as null.
                logError { Log.getStackTraceString(e) }
                null
            }
        }
    }
}
