/*
 * Parses a JSON string into a list of dynamic pop-views. A missing "items" key yields an empty
 * response, and malformed JSON yields null.
 */
package com.bytedance.ies.popviewmanager

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * DynamicPopView response
 */
internal class DynamicPopViewResponse {
    val items: MutableList<DynamicPopView> = mutableListOf()

    companion object {
        @JvmStatic
        fun parse(jsonString: String): DynamicPopViewResponse? {
            return try {
                logVerbose { "DynamicPopViewResponse convert start." }
                val obj = JSONObject(jsonString)
                val response = DynamicPopViewResponse()

                // With no "items" key, the empty response is still returned, not null.
                if (!obj.has("items")) {
                    logVerbose { "There is no items in DynamicPopViewResponse." }
                } else {
                    val jsonArray = obj.getJSONArray("items")
                    (0 until jsonArray.length())
                        .map {
                            // Each array element is read as a JSONObject and converted. Elements
                            // that convert to null are skipped, so {"items":[a,b]} with b
                            // unconvertible keeps one item.
                            jsonArray.get(it) as JSONObject
                        }.forEach {
                            val item: DynamicPopView? = DynamicPopView.convertFromJsonObject(it)
                            item?.run {
                                response.items.add(item)
                            }
                        }
                    logVerbose { "DynamicPopViewResponse convert ends." }
                }
                response
            } catch (e: JSONException) {
                logError { Log.getStackTraceString(e) }
                null
            }

        }
    }
}
