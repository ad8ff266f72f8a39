/*
 * Tracks the claimable coin amount from the task page request in one LiveData that starts at 0.
 * Each refresh fires a request, and the success callback overwrites the amount. Errors are only
 * logged, leaving the last value in place. Other code reads the amount through
 * observeAvailableAmount or the hasAvailableAmount check.
 */
package com.welbeno.android.business.ug.task

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bytedance.common.utility.Logger
import com.welbeno.android.api.TaskApi
import com.welbeno.android.common.extensions.distinctUntilChanged
import com.welbeno.android.common.rx.bind.io2main
import com.welbeno.android.common.statistics.rx.apiRequestStatistic
import com.welbeno.android.model.TaskPageRequest

/**
 * 任务数据管理器（单例）
 * - 管理任务可领取的金币数
 */
object UgTaskAwardManager {

    /**
     * 可领取的金币数
     */
    private val availableAmount = MutableLiveData(0)

    /**
     * 刷新可领取的金币数
     */
    fun refresh() {
        // There is no in-flight guard here, so rapid calls send parallel requests and the last
        // response to arrive wins.
        requestTaskPage()
    }

    /**
     * 订阅可领取的金币数
     */
    fun observeAvailableAmount(owner: LifecycleOwner, observer: Observer<Int>) {
        availableAmount.distinctUntilChanged().observe(owner, observer)
    }

    /**
     * 是否有可领取的金币
     */
    fun hasAvailableAmount(): Boolean {
        // Null counts as 0, so a null, zero or negative amount all mean there is nothing to claim.
        return (availableAmount.value ?: 0) > 0
    }

    /**
     * 请求任务聚合页面数据
     */
    private fun requestTaskPage() {
        val request = TaskPageRequest().apply {
            // openFastMode is set on every page request.
            openFastMode = true
        }
        // A response without data resets the amount to 0, while a failed request keeps the
        // previous amount.
        TaskApi.getTaskPage(request)
            .apiRequestStatistic("/comic/luckycat/task/page/v1/", { it.code })
            .io2main()
            .subscribe(
                { response ->
                    availableAmount.value = response.data?.availableAmount ?: 0
                },
                { error ->
                    Logger.e(TAG, "requestAvailableAmount error: $error")
                }
            )
    }

    /**
     * Log tag used by the request error callback.
     */
    private const val TAG = "UgTaskAwardManager"
}
