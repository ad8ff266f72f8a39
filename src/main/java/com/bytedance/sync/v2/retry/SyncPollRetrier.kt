/*
 * Implements the poll retry listener by delegating to bus services. Removal can cancel a scheduled
 * retry and then reports whether the sync id is still stored. Retrying ignores the given ids and
 * triggers one unforced poll.
 */
package com.bytedance.sync.v2.retry

import com.bytedance.sync.retry.SyncRetryService
import com.bytedance.sync.v2.api.PollRetryListener
import com.bytedance.sync.v2.api.PollSender
import com.bytedance.sync.v2.api.SyncDao
import com.ss.android.ug.bus.UgBus

class SyncPollRetrier : PollRetryListener{
    override fun removePendingSync(
        syncId: String,
        removeRetrying: Boolean
    ): Boolean {
        val retryService = UgBus.getService(SyncRetryService::class.java)
        if (removeRetrying) {
            // toLong throws NumberFormatException on a non-numeric syncId, so the existence check
            // never runs.
            retryService.cancelRetry(syncId.toLong())
        }
        val dao = UgBus.getService(SyncDao::class.java)
        return dao.existsSyncId(syncId)
    }

    override fun retryPendingPolls(
        pendingRetryPollSyncId: MutableSet<String>
    ) {
        UgBus.getService(PollSender::class.java).sendPollMsg()
    }
}
