/*
 * Turns an incoming reader deep link into a route to //reader, falling back to home when the Uri
 * is null or its book_id query parameter is missing or blank. chapter_id is passed on even when
 * absent. book_age_gate defaults to 18 when absent, and its integer parse runs inside runSafely.
 * onSchemaHandled is called after the route is opened.
 */
package com.welbeno.android.business.reader.impl

import android.content.Context
import android.net.Uri
import com.bytedance.router.Router
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.schema.SchemaCallback
import com.welbeno.android.common.schema.SchemaProcessor

class ReaderSchemaHandler : SchemaProcessor {
  override fun onProcess(
    context: Context,
    schema: Uri?,
    callback: SchemaCallback?,
    from: String?,
    fromNotification: Boolean
  ) {
    if (schema == null) {
      callback?.onHomeFallback()
      return
    }
    val bookId = schema.getQueryParameter("book_id")
    if (bookId == null || bookId.isBlank()) {
      callback?.onHomeFallback()
      return
    }
    val chapterId = schema.getQueryParameter("chapter_id")

    var ageGate = 18
    runSafely {
      ageGate = schema.getQueryParameter("book_age_gate")?.toInt() ?: 18
    }

    Router.buildRoute(context, "//reader").withParam("book_id", bookId).withParam("chapter_id", chapterId)
      .withParam("from_notification", fromNotification).withParam("book_age_gate", ageGate).open()
    callback?.onSchemaHandled()
  }

}
