/*
 * Shows the more-options dialog as a DetailMoreDialogHost, and only reports that it can show on a
 * ComicDetailActivity.
 */
package com.welbeno.android.business.detail

import android.app.Activity
import com.welbeno.android.business.detail.chapter.DetailMoreDialogConfig
import com.welbeno.android.business.detail.chapter.DetailMoreDialogHost
import com.welbeno.android.business.detail.widget.dialog.MoreDialog

abstract class ComicDetailDialogHandler() : DetailMoreDialogHost {
  override fun canShow(activity: Activity?) = activity is ComicDetailActivity

  /**
   * show builds and displays a MoreDialog without rechecking canShow.
   */
  override fun show(activity: Activity, config: DetailMoreDialogConfig) {
    MoreDialog(activity, config).show()
  }
}
