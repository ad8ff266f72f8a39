/*
 * Grants read and write access on a URI to each package whose activity can handle the intent. It
 * also adds the same grant flags to the intent itself.
 */
package com.welbeno.android.common.utils.uri

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * 为能处理该intent的应用授予uri读写权限
 */
object UriPermissionHelper {
  fun grantUriPermissions(context: Context, intent: Intent, uri: Uri?) {
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    // MATCH_DEFAULT_ONLY limits the matches to activities that declare the default category.
    val resInfoList = context.packageManager.queryIntentActivities(intent,
        PackageManager.MATCH_DEFAULT_ONLY)
    for (resolveInfo in resInfoList) {
      val packageName = resolveInfo.activityInfo.packageName
      context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
          or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
  }
}
