package com.welbeno.android.business.ug.task.api

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * 任务入口。
 */
interface TaskEntrance {

    /**
     * 是否开启了任务功能。
     */
    fun isEnabled(): Boolean

    /**
     * 初始化。
     */
    fun init()

    /**
     * 刷新。
     */
    fun refresh()

    /**
     * 创建入口View。
     */
    fun createEntranceView(context: Context, lifecycleOwner: LifecycleOwner): View?

    /**
     * 监听可领取的金币。
     */
    fun observeAvailableAmount(owner: LifecycleOwner, observer: Observer<Int>)

    /**
     * 展示任务提示。
     *
     * @param text 文案内容
     * @param amount 奖励金币数
     * @param taskKey 任务标识
     */
    fun showTaskToast(
        text: String,
        amount: Int,
        taskKey: String
    )

    /**
     * 展示任务完成提示。
     */
    fun showCompleteToast(
        text: String
    )
}
