package com.bytedance.ies.popviewmanager

/**
 * Set asynchronous pop-view result for a task.
 *
 * When the status of an asynchronous task changes, it should invoke this method.
 *
 * @param result The result for the async task.
 */
fun AsyncPopViewTarget.setAsyncResult(result: Boolean) {
    // Result and pending are set before the channel and callback are notified. trySend drops the
    // value if the channel cannot take it without suspending.
    asyncResult.set(result)
    pending.set(false)
    resultChannel.trySend(result)
    callback?.invoke(result)
}
