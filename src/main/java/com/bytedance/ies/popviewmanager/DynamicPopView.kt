/*
 * Describes one dynamically configured pop view, filled from a JSON object and then turned into a
 * PopViewItem. convertFromJsonObject copies each key that is present, so absent keys keep their
 * defaults. convertToDynamicRegistryWrapper requires a nonempty id and a priority and wraps the
 * rest in a PopViewTaskInfo. The trigger, task and condition level of that PopViewTaskInfo are
 * computed again on each access from this object's current fields.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import com.bytedance.ies.popviewmanager.a.DefaultTrigger
import com.bytedance.ies.popviewmanager.a.PopViewTask as EmptyPopViewTask
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class DynamicPopView {
    /**
     * id, owner and business start as empty strings, so JSON without an id key fails the nonempty
     * check in convertToDynamicRegistryWrapper.
     */
    var id: String? = ""
    var owner: String? = ""
    var business: String? = ""
    var description: String? = null
    var trigger: String? = null
    var condition: DynamicCondition? = null
    var priority: Int? = null
    @SerializedName("lynx_url")
    var schema: String? = null
    @SerializedName("lynx_controller_url")
    var controllerSchema: String? = null

    // id 为空或未配置优先级时返回 null
    internal fun convertToDynamicRegistryWrapper(): PopViewItem? {
        // Example: an id of "" or null returns null before the priority is looked at; an id of "a"
        // with a null priority also returns null.
        val validId = id?.takeIf { it.isNotEmpty() } ?: return null
        val validPriority = priority ?: return null
        return PopViewItem(object : PopViewTaskInfo {
            override val taskId: String get() = validId

            // When findTrigger yields null, DefaultTrigger is used.
            override val trigger: Trigger get() =
                PopViewManager.findTrigger(this@DynamicPopView.trigger) ?: DefaultTrigger

            override val priority: Int get() = validPriority

            // The factory always builds a task, never null.
            override val stateHandler: PopViewTask get() =
                PopViewTaskFactory.createTask(this@DynamicPopView)

            // A missing condition, or one that became null through a JSON error, yields
            // FirstToShowCondition.
            override val conditionLevel: ConditionLevel get() =
                this@DynamicPopView.condition?.toCondition() ?: FirstToShowCondition
        }).apply {
            logVerbose { toString() }
        }
    }

    companion object {
        @JvmStatic
        internal fun convertFromJsonObject(jsonObject: JSONObject): DynamicPopView? {
            return try {
                logVerbose { "DynamicPopView convert start." }
                val dynamicPopView = DynamicPopView()
                if (jsonObject.has("id")) {
                    dynamicPopView.id = jsonObject.getString("id")
                    logVerbose { "DynamicPopView id = ${dynamicPopView.id}" }
                }
                if (jsonObject.has("owner")) {
                    dynamicPopView.owner = jsonObject.getString("owner")
                    logVerbose { "DynamicPopView owners = ${dynamicPopView.owner}" }
                }
                if (jsonObject.has("business")) {
                    dynamicPopView.business = jsonObject.getString("business")
                    logVerbose { "DynamicPopView business = ${dynamicPopView.business}" }
                }
                if (jsonObject.has("description")) {
                    dynamicPopView.description = jsonObject.getString("description")
                    logVerbose { "DynamicPopView description = ${dynamicPopView.description}" }
                }
                if (jsonObject.has("trigger")) {
                    dynamicPopView.trigger = jsonObject.getString("trigger")
                    logVerbose { "DynamicPopView trigger = ${dynamicPopView.trigger}" }
                }
                // getJSONObject throws when condition is not an object, which makes the whole pop
                // view null, while a failure inside DynamicCondition parsing only leaves condition
                // null.
                if (jsonObject.has("condition")) {
                    val conditionObject = jsonObject.getJSONObject("condition")
                    dynamicPopView.condition = DynamicCondition.convertFromJsonObject(conditionObject)
                }
                // A priority that cannot be read as an int throws and drops the whole entry; a
                // missing one leaves priority null, so convertToDynamicRegistryWrapper later
                // returns null.
                if (jsonObject.has("priority")) {
                    dynamicPopView.priority = jsonObject.getInt("priority")
                    logVerbose { "DynamicPopView priority = ${dynamicPopView.priority}" }
                }
                // These keys match the SerializedName names, so Gson and this parser fill schema
                // and controllerSchema from the same JSON keys.
                if (jsonObject.has("lynx_url")) {
                    dynamicPopView.schema = jsonObject.getString("lynx_url")
                }
                if (jsonObject.has("lynx_controller_url")) {
                    dynamicPopView.controllerSchema = jsonObject.getString("lynx_controller_url")
                }
                logVerbose { "DynamicPopView convert ends." }
                return dynamicPopView
            } catch (e: JSONException) {
                logError { Log.getStackTraceString(e) }
                null
            }
        }
    }
}
