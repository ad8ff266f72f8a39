/*
 * Keeps a load state for each integer position in a map. Positions that were never set, or were
 * cleared, read back as INIT.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

import com.welbeno.android.business.feed.viewholder.rankingv2.RankingStateContract.LoadStatus

class RankingStatusStore : RankingStateContract {

    private val statusMap = mutableMapOf<Int, LoadStatus>()

    /**
     * Setting the same position again overwrites its earlier state.
     */
    fun setStatus(position: Int, status: LoadStatus) {
        statusMap[position] = status
    }

    fun getStatus(position: Int): LoadStatus {
        return statusMap[position] ?: LoadStatus.INIT
    }

    /**
     * After this call every position reads as INIT until it is set again.
     */
    fun clearStatuses() {
        statusMap.clear()
    }

}
