/*
 * Routes a book deep link. A missing uri or a blank book_id falls back to home. Otherwise the
 * handler opens the //book_detail route with book_id, event_params, the notification flag and the
 * age gate, then reports the link as handled.
 */
package com.welbeno.android.business.detail

import android.content.Context
import android.net.Uri
import com.bytedance.router.Router
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.schema.SchemaCallback
import com.welbeno.android.common.schema.SchemaProcessor
import kotlin.jvm.internal.Ref

class ComicDetailSchemaHandler: SchemaProcessor {
  override fun onProcess(
    context: Context,
    uri: Uri?,
    callback: SchemaCallback?,
    source: String?,
    fromNotification: Boolean
  ) {
    uri?.let {
      val bookId = it.getQueryParameter("book_id")
      if (bookId.isNullOrBlank()) {
        callback?.onHomeFallback()
      } else {
        val eventParams = it.getQueryParameter("event_params")
        // Defaults to 18 when the link carries no age gate.
        val ageGate = Ref.IntRef().apply { element = 18 }
        runSafely(normalLogic = ReadAgeGate(ageGate, it))
        Router.buildRoute(context, "//book_detail")
          .withParam("book_id", bookId)
          .withParam("event_params", eventParams)
          .withParam("from_notification", fromNotification)
          .withParam("book_age_gate", ageGate.element)
          .open()
        // The callback hears only after the route has been opened.
        callback?.onSchemaHandled()
      }
    } ?: let {
      callback?.onHomeFallback()
    }
  }
}
