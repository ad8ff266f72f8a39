/*
 * Runs the pop views registered for one trigger, one group at a time in ascending key order. Each
 * item of the current group is checked on an IO coroutine through a chain of gates: condition
 * policy, sync interceptor, async check with timeout, app environment, and other triggers. Items
 * that pass are shown on the main thread; the others are counted as finished at once. A per-group
 * counter is decremented by onTaskFinished, both for rejected items and, through the invoke state
 * callback, when a shown pop view is dismissed; at zero the next group is polled and the whole
 * trigger may be cleared. With traceEnabled, invoke also keeps id maps that replace reads of
 * task.state.
 */
package com.bytedance.ies.popviewmanager

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ies.popviewmanager.debug.DebugNotifier
import java.lang.reflect.Method
import java.util.LinkedList
import java.util.Queue
import java.util.SortedMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * registryGroups.values follows key order, so lower keys run first. The class also implements the
 * four-argument function type, so invoke can serve as a state-change callback taking an id, the
 * old and new state, and a remove-on-fail flag.
 */
class PopViewScheduler(
    private val host: PopViewHost,
    private val trigger: Trigger,
    private val registryGroups: SortedMap<Int, List<PopViewItem>>,
    private val toastEnabled: Boolean
) : PopViewTaskQueue, (String?, PopViewState, PopViewState, Boolean) -> Unit {

    companion object {
        /**
         * Found by name among IPopViewTask's declared methods, taking the first match. It is null
         * when no such method exists, and then showPopView treats every created pop view as having
         * no root view.
         */
        val rootViewMethod: Method? = IPopViewTask::class.java.declaredMethods
            .firstOrNull { method ->
                method.name == "getRootView"
            }
    }

    /**
     * Counts the current group's items that have not finished yet. runGroup sets it, and
     * onTaskFinished decrements it and starts the next group once it drops to zero or below.
     */
    private val pendingTaskCount = AtomicInteger(0)
    /**
     * The parent is a plain Job, so an uncaught exception in any launched coroutine cancels the
     * whole scope and its siblings; the handler only logs it. A cancelled scope also makes
     * isAvailable able to return false.
     */
    private val scope = CoroutineScope(Job() + CoroutineExceptionHandler { _, throwable ->
        logError { "pop view coroutine failed: $throwable" }
    })
    /**
     * One set shared by every recordOnceType call of this scheduler; the reporter decides what it
     * holds.
     */
    private val removedTasks = CopyOnWriteArraySet<String>()
    /**
     * With traceEnabled, maps each registered id to its item, so invoke can resolve the ids it
     * receives.
     */
    private var registryMap = ConcurrentHashMap<String, PopViewItem>()
    /**
     * With traceEnabled, counts the distinct ids that have not yet left ON_PENDING.
     */
    private var statePendingCount = AtomicInteger(0)
    private var showedMap = ConcurrentHashMap<String, PopViewItem>()
    /**
     * Maps an id to the object actually shown: the task itself for PopViewDisplayable, or the
     * created pop view for IPopViewTask. Entries leave on dismissal or on failure after showing.
     */
    private var showedPopViewMap = ConcurrentHashMap<String, Any>()
    private var dismissMap = ConcurrentHashMap<String, PopViewItem>()
    /**
     * Holds the groups not yet started, in key order. runGroup only ever receives groups polled
     * from here.
     */
    private var pendingRegistryGroup: Queue<List<PopViewItem>>? = null

    /**
     * With traceEnabled, states are tracked in maps fed by invoke. Otherwise every check reads
     * task.state directly.
     */
    init {
        if (PopViewManager.config.traceEnabled) {
            // Duplicate ids across groups collapse to the later item. For example, {1: [a, b], 2:
            // [b, c]} gives a, b and c, so the pending count below starts at 3, not 4.
            registryMap = ConcurrentHashMap<String, PopViewItem>().also { map ->
                registryGroups.values.forEach { group ->
                    group.forEach { item ->
                        map[item.id] = item
                    }
                }
            }
            statePendingCount = AtomicInteger(registryMap.size)
            showedMap = ConcurrentHashMap<String, PopViewItem>()
            dismissMap = ConcurrentHashMap<String, PopViewItem>()
        }
        showedPopViewMap = ConcurrentHashMap<String, Any>()
        logDebug { registryGroups.toLogString(trigger) }
        if (!registryGroups.values.isValid()) {
            logDebug { "the registries in $trigger is not valid." }
        } else {
            // The copy keeps key order, so poll hands out the lowest key first.
            LinkedList(registryGroups.values).run {
                init(this@PopViewScheduler)
                // Left null when the registries are invalid. Then run() does nothing and
                // isAvailable returns true.
                pendingRegistryGroup = this
            }
        }
    }

    /**
     * Returns false only when the queue exists, is drained, and the scope is no longer active
     * after release or a failure. An empty queue while the scope is still active means the last
     * group may still be running, so it reports true.
     */
    override fun isAvailable(): Boolean {
        pendingRegistryGroup?.let { groups ->
            if (groups.isEmpty() && !scope.isActive) {
                return false
            }
        }
        return true
    }

    /**
     * Each call polls and starts one group. After the first group, later groups are started from
     * onTaskFinished.
     */
    override fun run() {
        drainPendingGroups()
    }

    override fun release() {
        logDebug { "$trigger is interrupted" }
        // Cancelling first stops queued checks and show coroutines before the tasks are released.
        // Unlike clearAll, this does not remove the trigger from PopViewManager.
        scope.coroutineContext.cancel()
        pendingRegistryGroup?.let {
            registryGroups.values.releaseTasks()
        }
        showedPopViewMap.clear()
        if (PopViewManager.config.traceEnabled) {
            registryMap.clear()
            statePendingCount.set(0)
            showedMap.clear()
            dismissMap.clear()
        }
    }

    /**
     * Returns the tasks currently shown. With traceEnabled they come from showedMap; otherwise
     * every item is scanned for ON_SHOWED.
     */
    override fun getAvailabilities(): List<PopViewAvailability> {
            return if (PopViewManager.config.traceEnabled) {
                val list = ArrayList<PopViewAvailability>()
                showedMap.values.forEach { registry ->
                    list.add(registry.task)
                }
                list
            } else {
                registryGroups.values.flatten()
                    .filter { it.task.state == PopViewState.ON_SHOWED }
                    .map { it.task }
            }
    }

    private fun runGroup(
        queue: List<PopViewItem>,
        host: PopViewHost
    ) {
        // Set before any item is launched, so early rejections cannot drive the count to zero
        // while siblings are still starting. For example, in a group of 3 with two rejected items,
        // the count stays at 1 until the shown one is dismissed.
        pendingTaskCount.set(queue.size)
        queue.forEach { item ->
            scope.launch(Dispatchers.IO) {
                // The && chain short-circuits, so later gates are skipped once one fails. Each
                // gate marks the item and reports it itself, so the else branch only has to count
                // the item as finished.
                if (checkAndRunTask(item, host)
                    && runSyncTask(item, host)
                    && runAsyncTask(item, host)
                    && runAppEnvironmentTask(item, host)
                    && canShowWithOtherTriggers(item, host)
                ) {
                    launchShow(item, host)
                } else {
                    onTaskFinished()
                }
            }
        }
    }

    private fun checkAndRunTask(
        item: PopViewItem,
        host: PopViewHost
    ): Boolean {
        // The when is an expression, so these three branches must cover every condition type. A
        // rejection marks the item ignored and records a type-1 event; an early return false
        // yields the same value as the branch would.
        return when (item.condition) {
            is NeverShowPolicy -> {
                logDebug { "${item.id} is never shown by its condition" }
                item.task.wrapper.markIgnored()
                PopViewEventReporter.recordOnceType1(removedTasks, item)
                false
            }
            is FirstToShowCoexistCondition -> {
                val whitelistIds = (item.condition as FirstToShowCoexistCondition).whitelistIds
                // Passes only if every shown or dismissed item is in the whitelist.
                if (!checkCoexist { it.id in whitelistIds }) {
                    logDebug { "${item.id} cannot coexist with the shown pop views" }
                    item.task.wrapper.markIgnored()
                    PopViewEventReporter.recordOnceType1(removedTasks, item)
                    return false
                }
                true
            }
            is NextToShowAvoidPolicy -> {
                val blacklistIds = (item.condition as NextToShowAvoidPolicy).blacklistIds
                // Passes only if no shown or dismissed item is in the blacklist.
                if (!checkCoexist { it.id !in blacklistIds }) {
                    logDebug { "${item.id} avoids the shown pop views" }
                    item.task.wrapper.markIgnored()
                    PopViewEventReporter.recordOnceType1(removedTasks, item)
                    return false
                }
                true
            }
        }
    }

    /**
     * Returns true when every item already shown or dismissed passes filter, including when there
     * are none. Without tracing it scans all groups' states; with tracing it checks showedMap and
     * then dismissMap. For example, with whitelist {x}, a shown item y returns false.
     */
    private fun checkCoexist(filter: (PopViewItem) -> Boolean): Boolean {
        if (!PopViewManager.config.traceEnabled) {
            for (group in registryGroups.values) {
                for (item in group) {
                    if (item.task.state == PopViewState.ON_SHOWED || item.task.state == PopViewState.ON_DISMISSED) {
                        if (!filter(item)) {
                            return false
                        }
                    }
                }
            }
            return true
        } else {
            for (registry in showedMap.values) {
                if (!filter(registry)) {
                    return false
                }
            }
            if (dismissMap.values.all(filter)) {
                return true
            }
        }
        return false
    }


    private fun runSyncTask(
        item: PopViewItem,
        host: PopViewHost
    ): Boolean {
        if (item.task !is Interceptable) {
            return true
        }
        // With toastEnabled the interceptor is not consulted and the item goes on.
        if (toastEnabled) {
            return true
        }
        logDebug { "${item.id} checks its sync task" }
        val canShow = try {
            (item.task as Interceptable).canShow(host)
        } catch (e: Throwable) {
            logDebug { "${item.id} sync task throws $e" }
            logError { "${item.id} sync task failed: ${e.message}" }
            if (PopViewManager.config.debugEnabled) {
                // In debug builds the exception escapes the IO coroutine, reaches the scope's
                // handler and, with the plain Job parent, cancels the scope.
                throw e
            }
            false
        }
        // A false result marks the item failed and records a type-2 event; the caller then counts
        // it as finished.
        if (!canShow) {
            logDebug { "${item.id} sync task returns false" }
            item.task.wrapper.markFailed()
            PopViewEventReporter.recordOnceType2(removedTasks, item)
        }
        return canShow
    }

    private suspend fun runAsyncTask(item: PopViewItem, host: PopViewHost): Boolean {
        if (item.task !is AsyncPopViewTarget) {
            return true
        }
        val task = item.task as AsyncPopViewTarget
        // Flagged pending before any waiting starts, on both the timeout and the race path.
        task.pending.set(true)
        logDebug { "${item.id} runs its async task" }
        // With checkCondition the simpler withTimeoutOrNull path is used instead of the three-job
        // race below.
        if (PopViewManager.config.checkCondition) {
            return runAsyncTaskWithTimeout(item, host)
        }
        var asyncResult = false
        var checkJob: Job? = null
        var timingJob: Job? = null
        var timeoutJob: Job? = null
        // Started lazily by joinAll, so timeoutJob is already assigned when the check ends.
        checkJob = scope.async(start = CoroutineStart.LAZY) {
            // asyncResult is written here and read only after joinAll, which waits for this job.
            // If the job is cancelled before the write, the value stays false.
            asyncResult = task.runAsyncTask(host)
            timeoutJob?.cancel()
        }
        timeoutJob = scope.async {
            // If the delay wins, the item is marked failed and the check is cancelled. For
            // example, with a 3000 ms timeout and a check that returns true after 1000 ms, the
            // check cancels this job first and the result is true.
            delay(task.timeout)
            logDebug { "${item.id} async task timed out" }
            item.task.wrapper.markFailed()
            timingJob?.cancel()
            checkJob?.cancel()
        }
        timingJob = scope.async {
            logDebug { "${item.id} waits ${task.timeout} ms for its async task" }
        }
        // waits until the result, the timeout and the timing job are all done
        joinAll(checkJob, timeoutJob, timingJob)
        // A false result ends the item as failed, as a false sync check does, so the trigger can
        // finish (with traceEnabled it waits until no item is pending).
        if (!asyncResult) {
            item.task.wrapper.markFailed()
        }
        return asyncResult
    }

    private suspend fun runAsyncTaskWithTimeout(
        item: PopViewItem,
        host: PopViewHost
    ): Boolean {
        val task = item.task as AsyncPopViewTarget
        // runAsyncTask returns a non-null Boolean, so null here can only mean the timeout expired.
        return withTimeoutOrNull(task.timeout) {
            task.runAsyncTask(host)
        }
            ?: run {
                logDebug { "${item.id} async task timed out" }
                if (toastEnabled) {
                    // The toast shows a fixed message only when toastEnabled is set.
                    showToast(host.context, "\u8be5\u5f39\u7a97\u56e0 runAsyncTask() \u8d85\u65f6\u672a\u80fd\u6210\u529f\u5c55\u793a\u3002")
                }
                item.task.wrapper.markFailed()
                false
            }
    }

    private fun runAppEnvironmentTask(
        item: PopViewItem,
        host: PopViewHost
    ): Boolean {
        // Has the same shape as runSyncTask, but for Conditional tasks, and records a type-4 event
        // on failure.
        if (item.task !is Conditional) {
            return true
        }
        if (toastEnabled) {
            return true
        }
        logDebug { "${item.id} checks its app environment" }
        val canShow = try {
            (item.task as Conditional).isMet(host)
        } catch (e: Throwable) {
            logDebug { "${item.id} app environment check throws $e" }
            logError { "${item.id} app environment check failed: ${e.message}" }
            if (PopViewManager.config.debugEnabled) {
                throw e
            }
            false
        }
        if (!canShow) {
            logDebug { "${item.id} app environment is not met" }
            item.task.wrapper.markFailed()
            PopViewEventReporter.recordOnceType4(removedTasks, item)
        }
        return canShow
    }

    private fun canShowWithOtherTriggers(item: PopViewItem, host: PopViewHost): Boolean {
        // Every task is cast here, so each item's task must implement
        // PopViewAvailability. A task that reports isAvailable skips the cross-trigger
        // check.
        if (!toastEnabled && !(item.task as PopViewAvailability).isAvailable) {
            logDebug { "${item.id} checks the pop views of other triggers" }
            // Blocked if any item of the same trigger key in PopViewManager reports not available.
            // Such an item is marked ignored and a type-5 event is recorded.
            if (PopViewManager.getTriggerItems(item.trigger).any { !it.isAvailable }) {
                logDebug { "${item.id} is blocked by a pop view of another trigger" }
                item.task.wrapper.markIgnored()
                PopViewEventReporter.recordOnceType5(removedTasks, item)
                return false
            }
        }
        return true
    }

    private fun launchShow(item: PopViewItem, host: PopViewHost) {
        // Views are created and attached on the main thread, as Android requires for view work.
        scope.launch(Dispatchers.Main) {
            showPopView(item, host)
        }
    }

    private fun showPopView(item: PopViewItem, host: PopViewHost) {
        // Returns without changing the item's state or the group counter.
        if (PopViewManager.isStopped) {
            logDebug { "PopViewManager is stopped, ${item.id} is not shown" }
            return
        }
        logDebug { "${item.id} showPopView() is called" }
        // Branch order matters: a task implementing both PopViewDisplayable and IPopViewTask takes
        // the first branch.
        when (item.task) {
            is PopViewDisplayable -> {
                item.task.wrapper.markShowed()
                showedPopViewMap[item.id] = item.task
                (item.task as PopViewDisplayable).showWithWrapper(host, item.task.wrapper)
                PopViewEventReporter.reportShow(item)
                if (PopViewManager.config.debugEnabled
                    && (PopViewManager.config.verboseEnabled || PopViewManager.config.debugInspector != null)
                ) {
                    DebugNotifier.log(item.id)
                }
            }
            is IPopViewTask<*> -> {
                val popView = (item.task as IPopViewTask<*>).createPopView(host)
                // A null pop view can never be dismissed, so the item is failed and counted as
                // finished right away, or the group would never advance.
                if (popView == null) {
                    logDebug { "${item.id} showPopView() returns null" }
                    if (toastEnabled) {
                        showToast(host.context, "\u8be5\u5f39\u7a97\u56e0 showPopView() \u8fd4\u56de null \u672a\u80fd\u6210\u529f\u5c55\u793a\u3002")
                    }
                    item.task.wrapper.markFailed()
                    onTaskFinished()
                    return
                }
                // The safe cast yields null when the reflected method is missing or returns
                // something other than a View.
                val rootView = rootViewMethod?.invoke(item.task, popView) as? View
                if (PopViewManager.config.debugEnabled
                    && (PopViewManager.config.verboseEnabled || PopViewManager.config.debugInspector != null)
                ) {
                    DebugNotifier.log(item.id)
                }
                if (rootView == null) {
                    // Without a root view there is nothing to observe, so only the showed state,
                    // the map entry and the report are set, on IO.
                    scope.launch(Dispatchers.IO) {
                        item.task.wrapper.markShowed()
                        showedPopViewMap[item.id] = popView
                        PopViewEventReporter.reportShow(item)
                    }
                } else {
                    // With a root view the state is set on the main thread before attachView
                    // starts watching for the view going away.
                    item.task.wrapper.markShowed()
                    showedPopViewMap[item.id] = popView
                    PopViewEventReporter.reportShow(item)
                    attachView(item, rootView)
                }
            }
            is Releasable -> {
                (item.task as Releasable).release()
            }
            else -> {}
        }
    }

    /**
     * Marks the item dismissed once, either when the root view detaches or when a layout pass
     * finds it no longer shown. The dismissed flag stops a second markDismissed, and both
     * listeners are declared lateinit because each one removes the other. On ON_DESTROY the
     * listeners are removed without marking the item dismissed.
     */
    private fun attachView(
        item: PopViewItem,
        rootView: View
    ) {
        var dismissed = false
        lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
        lateinit var onAttachStateListener: View.OnAttachStateChangeListener
        onAttachStateListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (!dismissed) {
                    dismissed = true
                    item.task.wrapper.markDismissed()
                }
                rootView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                rootView.removeOnAttachStateChangeListener(onAttachStateListener)
            }
        }
        onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (!dismissed && !rootView.isShown) {
                dismissed = true
                item.task.wrapper.markDismissed()
                rootView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                rootView.removeOnAttachStateChangeListener(onAttachStateListener)
            }
        }

        host.owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                rootView.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
                rootView.removeOnAttachStateChangeListener(onAttachStateListener)
                host.owner.lifecycle.removeObserver(this)
            }
        })
        logDebug { "${item.id} observes its root view" }
        rootView.viewTreeObserver
            ?.addOnGlobalLayoutListener(onGlobalLayoutListener)
        rootView.addOnAttachStateChangeListener(onAttachStateListener)
    }

    /**
     * Receives state changes for ids. With traceEnabled, leaving ON_PENDING decrements the pending
     * count, and items move between showedMap and dismissMap. For example, with a count of 3, a
     * going PENDING to SHOWED gives count 2 and showedMap {a}; a going SHOWED to DISMISSED then
     * empties showedMap, sets dismissMap {a}, and calls onTaskFinished.
     */
    override fun invoke(
        key: String?,
        fromState: PopViewState,
        toState: PopViewState,
        removeOnFail: Boolean
    ) {
        logDebug {
            "$key: $fromState -> $toState"
        }
        if (PopViewManager.config.traceEnabled && key != null) {
            if (fromState == PopViewState.ON_PENDING) {
                statePendingCount.decrementAndGet()
            }
            if (fromState == PopViewState.ON_SHOWED) {
                showedMap.remove(key)
            }
            if (fromState == PopViewState.ON_DISMISSED) {
                dismissMap.remove(key)
            }
            if (toState == PopViewState.ON_SHOWED) {
                registryMap[key]?.let { itemValue ->
                    showedMap[key] = itemValue
                }
            }
            if (toState == PopViewState.ON_DISMISSED) {
                registryMap[key]?.let { itemValue ->
                    dismissMap[key] = itemValue
                }
            }
        }

        // A dismissal counts as the item finishing even when the key is null; only the map cleanup
        // needs a key.
        if (toState == PopViewState.ON_DISMISSED) {
            if (key != null) {
                showedPopViewMap.remove(key)
            }
            onTaskFinished()
        }
        // A shown item that fails with removeOnFail set finishes like a dismissal, releasing its
        // slot in the group counter.
        if (removeOnFail
            && fromState == PopViewState.ON_SHOWED
            && toState == PopViewState.ON_FAILED
        ) {
            if (key != null) {
                showedPopViewMap.remove(key)
            }
            onTaskFinished()
            logDebug { "$key failed after being shown" }
            if (toastEnabled) {
                showToast(host.context, "\u8be5\u5f39\u7a97\u56e0 showPopView() \u8fd4\u56de null \u672a\u80fd\u6210\u529f\u5c55\u793a\u3002")
            }
        }
    }

    private fun onTaskFinished() {
        // Returns while other items of the current group are still out. At zero or below it starts
        // the next group and then checks whether the whole trigger is done.
        val pendingCount = pendingTaskCount.decrementAndGet()
        if (pendingCount > 0) {
            return
        }

        // The next group starts on a new coroutine, so its items may not be checked yet. They are
        // still pending, though, so the checks below do not treat the trigger as finished.
        drainPendingGroups()
        if (PopViewManager.config.traceEnabled) {
            // With traceEnabled, the run is finished only when no id is pending and none is shown.
            val states = statePendingCount.get()
            // With tracing, any id still pending or shown keeps the trigger alive.
            if (states > 0) {
                return
            }
            if (showedMap.isNotEmpty()) {
                return
            }
            clearAll()
        } else {
            // finished once no pop view of any group is still pending or showing
            val finished = registryGroups.values.none { registries ->
                registries.any { item ->
                    item.task.state.isPending() || item.task.state.hasShowed()
                }
            }
            if (finished) {
                clearAll()
            }
        }
    }

    private fun clearAll() {
        logDebug { "all pop views are finished" }
        // This runs at most once per finish path, removing the trigger from PopViewManager and
        // then releasing every group's tasks and the tracking maps.
        PopViewManager.removeTask(trigger, true)
        registryGroups.values.releaseTasks()
        showedPopViewMap.clear()
        if (PopViewManager.config.traceEnabled) {
            registryMap.clear()
            statePendingCount.set(0)
            showedMap.clear()
            dismissMap.clear()
        }
    }

    private fun drainPendingGroups() {
        // Does nothing when the registries were invalid. On an empty queue, poll returns null and
        // no group starts.
        pendingRegistryGroup?.let { groups ->
            scope.launch(Dispatchers.IO) {
                groups.poll()
                    ?.let { queue ->
                        runGroup(queue, host)
                    }
            }
        }
    }
}
