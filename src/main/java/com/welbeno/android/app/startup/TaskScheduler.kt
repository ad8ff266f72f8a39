/*
 * Schedules launch tasks as a dependency graph tied to a fixed chain of application lifecycle
 * stage tasks. After tasks are registered with addTask, start indexes them by name, adds edges
 * from each task's earliest and latest periods and its dependOn names, and queues every task that
 * has no prerequisites. Background tasks are taken with takeTask and main-thread ones with
 * pollMainThreadTask, while finishTask records each completion and queues the dependents whose
 * prerequisites are all done. Ready tasks are ordered by descendant count, and recorded costs feed
 * logCriticalPath.
 */
package com.welbeno.android.app.startup

import android.util.Log
import com.welbeno.android.app.ComicApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 任务调度
 * 1、支持优先级：按任务的后继任务数量优先。
 * 2、支持时序依赖
 */
class TaskScheduler(application: ComicApplication) : TaskRegistrar {

    /**通过 addTask 注册、尚未处理的任务**/
    private val pendingTasks: MutableList<LaunchTask> = mutableListOf()
    /**注册列表**/
    private val registeredTasks: MutableList<LaunchTask> = mutableListOf()
    /**生命周期任务**/
    private val attachBaseStartTask = AttachBaseStartStage()
    /**
     * initTasks chains the stage tasks so each waits on the previous one: attachBaseStartTask,
     * attachBaseGateTask, attachBaseEndTask, createStartTask, createGateTask, createEndTask.
     */
    private val attachBaseGateTask = AppSuperAttachBaseTask(application)
    private val createGateTask = AppSuperOnCreateTask(application)
    private val attachBaseEndTask = AttachBaseCompleteStage()
    private val createEndTask = OnCreateCompleteStage()
    private val createStartTask = AppOnCreateStartTask()

    /**包含系统周期任务在内的有序列表**/
    private val orderedTasks: MutableList<LaunchTask> = mutableListOf()
    /**名称到任务索引表**/
    private val taskIndex = hashMapOf<String, LaunchTask>()
    /**后台线程与主线程的就绪队列**/
    private val backgroundQueue = PriorityBlockingQueue<PrioritizedTask>()
    private val mainThreadQueue = PriorityBlockingQueue<PrioritizedTask>()
    /**任务优先级计算**/
    private val taskNodes = ConcurrentHashMap<LaunchTask, TaskNode>()

    /**
     * Guards the readiness changes in finishTask against the combined queue-and-list check in
     * canDispatch.
     */
    private val lock = Object()

    /**注册任务**/
    override fun addTask(task: LaunchTask) {
        pendingTasks.add(task)
    }

    fun start() {
        // 添加系统级启动节点
        indexTasks()
        // Must follow indexTasks, because linkDependencies resolves dependOn names through
        // taskIndex.
        initTasks()
    }

    private fun indexTasks() {
        registeredTasks.clear()
        // 转移，置空
        registeredTasks.addAll(pendingTasks)
        pendingTasks.clear()
        // 建立名称索引
        registeredTasks.forEach { task ->
            orderedTasks.add(task)
            val id = task.name
            if (taskIndex.containsKey(id)) {
                throw IllegalStateException("already contain $id instance")
            }
            taskIndex.put(id, task)
        }
        // 系统节点按顺序加入列表
        orderedTasks.add(attachBaseGateTask)
        orderedTasks.add(createGateTask)
        orderedTasks.add(attachBaseEndTask)
        orderedTasks.add(createEndTask)
        orderedTasks.add(createStartTask)

    }

    private fun initTasks() {
        registeredTasks.forEach {
            linkStageStart(it, it.earliestPeriod)
            linkStageEnd(it, it.latestPeriod)
            linkDependencies(it)
            // Gives a task with no edges a node, so enqueueReadyTasks still finds and queues it.
            nodeOf(it)
        }

        addEdge(attachBaseGateTask, attachBaseStartTask)
        addEdge(attachBaseEndTask, attachBaseGateTask)
        addEdge(createStartTask,attachBaseEndTask)
        addEdge(createGateTask,createStartTask)
        addEdge(createEndTask,createGateTask)

        // 遍历所有节点，优先级：下游节点越多越优先，没依赖的任务直接入列表
        enqueueReadyTasks()
    }

    private fun nodeOf(task: LaunchTask): TaskNode {
        // Nodes are created lazily on first use.
        return taskNodes[task] ?: TaskNode().also { taskNodes[task] = it }
    }

    /**递归计算所有子节点任务数量，这里用总数代表优先级，越多越优先**/
    private fun countDescendants(task: LaunchTask): Int {
        val node = nodeOf(task)
        // weight starts at -1 and computed values are at least 1, so a positive weight is a cached
        // result.
        if (node.weight > 0) return node.weight
        val children = node.dependents
        if (children.isEmpty()) {
            node.weight = 1
            return 1
        }
        // Example: a task whose two dependents have no dependents of their own scores 1 + 1 + 1 =
        // 3.
        val result = 1 + children.sumOf { child ->
            countDescendants(child)
        }
        node.weight = result
        return result
    }

    private fun enqueueReadyTasks() {
        backgroundQueue.clear()
        val readyList = mutableListOf<LaunchTask>()
        taskNodes.forEach { (task, node) ->
            // 没依赖的，直接放进去
            if (node.unresolvedDependencies.isEmpty()) {
                readyList.add(task)
                enqueueTask(task, countDescendants(task))
            }
        }
        // orderedTasks keeps only tasks that are not yet queued; the start stage task, which no
        // edge makes wait, is always queued here but was never in that list.
        readyList.forEach { orderedTasks.remove(it) }

    }

    private fun enqueueTask(task: LaunchTask, priority: Int) {

        if (task.isMainThread) {
            mainThreadQueue.add(PrioritizedTask(task, priority))
        } else {
            backgroundQueue.add(PrioritizedTask(task, priority))
        }
    }

    private fun linkStageStart(task: LaunchTask, period: LaunchPeriod?) {
        // A null or unlisted earliest period, such as Init, adds no lower bound, so the task may
        // start as soon as its dependOn tasks are done.
        if (period == null) return
        when (period) {
            LaunchPeriod.BeforeAttachBase -> {
                addEdge(task, attachBaseStartTask)
            }
            LaunchPeriod.AfterAttachBase -> {
                addEdge(task, attachBaseGateTask)
            }
            LaunchPeriod.BeforeOnCreate -> {
                addEdge(task, createStartTask)
            }
            LaunchPeriod.AfterOnCreate -> {
                addEdge(task, createGateTask)
            }
            else -> Unit
        }
    }

    private fun linkStageEnd(task: LaunchTask, period: LaunchPeriod?) {
        // The stage task that closes the latest period waits for this task; a null or unlisted
        // period such as Init makes no stage task wait on it directly.
        if (period == null) return
        when (period) {
            LaunchPeriod.BeforeAttachBase -> {
                addEdge(attachBaseGateTask, task)
            }
            LaunchPeriod.AfterAttachBase -> {
               addEdge(attachBaseEndTask, task)
            }
            LaunchPeriod.BeforeOnCreate -> {
                addEdge(createGateTask, task)
            }
            LaunchPeriod.AfterOnCreate -> {
                addEdge(createEndTask, task)
            }
            else -> Unit
        }
    }

    private fun linkDependencies(task: LaunchTask) {
        task.dependOn.forEach { depId ->
            val dep = taskIndex[depId]
                ?: throw IllegalStateException("no instance found for $depId")
            addEdge(task, dep)
        }
    }

    /**
     * from waits for to: to becomes a prerequisite of from, and from becomes a dependent of to.
     * The contains checks stop repeated links from adding duplicate entries, which finishTask
     * needs because it removes one entry per completion.
     */
    private fun addEdge(from: LaunchTask, to: LaunchTask) {
        val fromNode = nodeOf(from)
        val toNode = nodeOf(to)
        if (!fromNode.successors.contains(to)) {
            fromNode.successors.add(to)
        }
        if (!fromNode.unresolvedDependencies.contains(to)) {
            fromNode.unresolvedDependencies.add(to)
        }
        if (!toNode.dependents.contains(from)) {
            toNode.dependents.add(from)
        }
    }

    fun takeTask(timeout: Long? = null): LaunchTask? {
        // Returns null at once when no background task is queued or can still be released, so a
        // caller can stop polling.
        return if (canDispatch()) {
            pollBackgroundTask(timeout = timeout)
        } else null
    }

    private fun canDispatch(): Boolean {
        synchronized(lock) {
            // orderedTasks holds tasks that are not yet queued, so an empty queue still allows
            // dispatch while any of them runs off the main thread.
            return if (backgroundQueue.isEmpty()) orderedTasks.any { !it.isMainThread } else true
        }
    }

    fun pollMainThreadTask(): LaunchTask? {
        return mainThreadQueue.poll(10, TimeUnit.MILLISECONDS)?.task
    }

    private fun pollBackgroundTask(timeout: Long?): LaunchTask? {
        // A null or non-positive timeout blocks until a task arrives; a positive one gives up
        // after that many milliseconds.
        return if (timeout != null && timeout > 0) {
            backgroundQueue.poll(timeout, TimeUnit.MILLISECONDS)?.task
        } else {
            backgroundQueue.take().task
        }
    }

    fun finishTask(task: LaunchTask, cost: Long) {
        val readyTasks = mutableListOf<Pair<LaunchTask, Int>>()
        synchronized(lock) {
            val node = nodeOf(task)
            node.cost = cost
            // Each task must be finished only once: a second call finds its released dependents'
            // lists already empty and queues them again.
            node.dependents.forEach { dependent ->
                val unresolved = nodeOf(dependent).unresolvedDependencies
                unresolved.remove(task)

                if (unresolved.isEmpty()) {
                    orderedTasks.remove(dependent)
                    // Records the name of the task whose completion released this dependent.
                    dependent.threadName = task.name
                    readyTasks.add(dependent to countDescendants(dependent))
                }
            }
            // Queued inside the lock, so canDispatch never sees a ready task missing from both lists.
            readyTasks.forEach { (dependent, priority) ->
                enqueueTask(dependent, priority)
            }
        }
    }

    private fun computeCriticalPath(task: LaunchTask): Long {
        val node = nodeOf(task)
        // criticalTime starts at -1, so any value of 0 or more is cached, and later cost changes
        // are not picked up.
        if (node.criticalTime >= 0) {
            return node.criticalTime
        }
        var maxCriticalTime = 0L
        // successors holds prerequisites, so this walks toward earlier tasks; with >=, a tie picks
        // the later prerequisite in the list.
        node.successors.forEach { child ->
            val childCriticalTime = computeCriticalPath(child)
            if (childCriticalTime >= maxCriticalTime) {
                maxCriticalTime = childCriticalTime
                node.criticalParent = child
            }
        }
        // Example: an own cost of 30 with prerequisites at 50 and 80 gives 110, and criticalParent
        // is set to the prerequisite at 80.
        node.criticalTime = maxCriticalTime + node.cost

        return node.criticalTime
    }

    fun logCriticalPath() {
        Log.e("speed_up_rocket", "                  ")
        Log.e("speed_up_rocket", "launch(from application attachBaseContextStart to onCreateEnd) key path:")
        Log.e("speed_up_rocket", "********************")
        computeCriticalPath(createEndTask)
        var node: LaunchTask? = createEndTask
        // Walks criticalParent links from createEndTask back to a task with no prerequisites,
        // printing the path end first; tasks that have not finished show cost 0.
        while (node != null) {
            val taskNode = nodeOf(node!!)
            Log.e("speed_up_rocket", "${node.name} cost ${taskNode.cost} ms")
            node = taskNode.criticalParent
        }
        Log.e("speed_up_rocket", "********************")
        Log.e("speed_up_rocket", "                  ")
    }

}
