/*
 * Trigger with only the Trigger interface defaults; RemindTrigger refers to its tag.
 */
package com.welbeno.android.common.popup.trigger

import com.bytedance.ies.popviewmanager.Trigger

object TaskDialogTrigger : Trigger
