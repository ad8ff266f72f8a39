package com.welbeno.android.business.ug.task.dialog

import com.welbeno.android.business.ug.task.NewUserTaskManager
import com.welbeno.android.tech.pay_api.PayResultAdapter

// Refreshes the task state whenever a payment order changes.
class PayListener : PayResultAdapter() {

  /**
   * Every order change triggers a refresh, and the callback's arguments are ignored.
   */
  override fun onSkuOrderChanged(sku: String?, channelOrderId: String, orderId: String?) {
    NewUserTaskManager.refresh()
  }
}
