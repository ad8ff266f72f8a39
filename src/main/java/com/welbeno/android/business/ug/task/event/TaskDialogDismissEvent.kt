package com.welbeno.android.business.ug.task.event

/**
 * Posted on the RxBus once the new-user task dialog has closed.
 */
class TaskDialogDismissEvent
