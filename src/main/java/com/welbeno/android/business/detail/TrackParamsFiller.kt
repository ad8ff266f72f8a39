/*
 * Copies book, rank, network, module, tab, search tab, pay type and genre fields from an
 * event_params JSON string into the given TrackParams. Absent string keys give empty strings.
 */
package com.welbeno.android.business.detail

import com.alvabex.lib.track.TrackParams
import org.json.JSONObject

class TrackParamsFiller(private val eventParams: String, private val trackParams: TrackParams) :
  () -> Unit {
  override fun invoke() = fillTrackParams()

  private fun fillTrackParams() {
    JSONObject(eventParams).let {
      trackParams.put("book_id", it.optString("book_id"))
      trackParams.put("book_type", it.optString("book_type"))
      // Ranks are reported one-based.
      trackParams.put("rank", it.optInt("rank", 0) + 1)
      trackParams.put("network_type", it.optString("network_type"))
      trackParams.put("module_name", it.optString("module_name"))
      trackParams.put("tab_name", it.optString("tab_name"))
      trackParams.put("search_tab", it.optString("search_tab"))
      trackParams.put("book_pay_type", it.optString("book_pay_type"))
      trackParams.put("genre", it.optString("genre"))
    }
  }
}
