/*
 * Parses a JSON string and copies result_type, query_source and query into the activity; missing
 * keys give empty strings.
 */
package com.welbeno.android.business.detail

import org.json.JSONObject

class SearchParamsParser(private val json: String, private val activity: ComicDetailActivity) :
  () -> Unit {
  override fun invoke() = applySearchParams()

  private fun applySearchParams() {
    // Malformed JSON throws here, before any field is set.
    JSONObject(json).let {
      activity.resultType = it.optString("result_type")
      activity.querySource = it.optString("query_source")
      activity.query = it.optString("query")
    }
  }
}
