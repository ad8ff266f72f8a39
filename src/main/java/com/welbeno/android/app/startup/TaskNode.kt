/*
 * Per-task state in TaskScheduler's graph: links in both directions, prerequisites still pending,
 * a cached descendant count for queue priority, and timing used to trace the critical path.
 */
package com.welbeno.android.app.startup

class TaskNode {
    /**
     * Set by finishTask; stays 0 for tasks that have not finished.
     */
    var cost: Long = 0L

    // 记录下所有依赖当前任务的后继节点
    val dependents: MutableList<LaunchTask> = mutableListOf()

    // 后继节点总数（含自身），越大越优先；-1 表示尚未计算
    var weight: Int = -1

    // 记录下该任务包含的关键路径总时间值
    var criticalTime: Long = -1L
    // 记录下关键路径上的 前置节点
    var criticalParent: LaunchTask? = null
    // 记录下所有前置节点
    val successors: MutableList<LaunchTask> = mutableListOf()

    // 尚未完成的依赖节点
    val unresolvedDependencies: MutableList<LaunchTask> = mutableListOf()

}
