/*
 * Declares the load states that the status store keeps for each ranking position.
 */
package com.welbeno.android.business.feed.viewholder.rankingv2

interface RankingStateContract {
    enum class LoadStatus {
        /**
         * 初始化时的状态，没有设置过状态时即为该状态
         */
        INIT,

        NORMAL,

        LOADING,

        ERROR,

        EMPTY,
    }
}
