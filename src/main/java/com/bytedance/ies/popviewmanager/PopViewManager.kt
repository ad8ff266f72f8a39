/*
 * Runs pop-up tasks keyed by trigger. Registrations go into a shared list, queued until the
 * initial drain finishes. Each dispatched trigger groups the items of its trigger class by
 * priority and runs them as a task queue, stored per trigger class until the host lifecycle is
 * destroyed. Dispatch waits for initialization, which sets ready on the main dispatcher and
 * replays deferred calls. With autoDismiss, a trigger whose blacklist triggers are running or
 * pending is parked in pendingContexts and rerun by a dequeue job scheduled when another task is
 * removed.
 */
package com.bytedance.ies.popviewmanager

import android.content.Context
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ies.popviewmanager.debug.DebugDataHolder
import com.bytedance.ies.popviewmanager.debug.DebugNotifier
import com.bytedance.ies.popviewmanager.a.LazyProperty
import com.bytedance.ies.popviewmanager.b.ReportVersionStore
import java.lang.ref.WeakReference
import java.util.SortedMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PopViewManager {

    @Volatile
    private var job: Job? = null

    /**
     * Set to true only on the main dispatcher at the end of initialize; until then dispatchTrigger
     * defers itself into pendingTasks.
     */
    @Volatile
    private var ready = false

    private val registries = CopyOnWriteArrayList<PopViewItem>()

    private val triggersByTag = ConcurrentHashMap<String, Trigger>()

    /**
     * One task queue per trigger class, so two trigger instances of the same class share one slot
     * and the second counts as running while the first's task is available.
     */
    private val tasksByTriggerClass = ConcurrentHashMap<Class<in Trigger>, PopViewTaskQueue>()

    /**
     * Filled only when debugEnabled; dequeueTrigger and runById reuse a host from here before
     * building one from a plain Context.
     */
    private val contextsByTrigger = ConcurrentHashMap<Trigger, PopViewHost>()

    internal val pendingCallbacks = ConcurrentHashMap<String, () -> Any>()

    /**
     * Triggers waiting on a blocking blacklist trigger, mapped to the host they should later run
     * in; a later dispatch replaces the stored host.
     */
    private val pendingContexts = ConcurrentHashMap<Trigger, PopViewHost>()

    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, exception ->
        logError { Log.getStackTraceString(exception) }
    })

    private var mContext: WeakReference<Context>? by ContextHolder()

    private var mConfig: PopViewConfig? by ConfigHolder()

    private val classes = CopyOnWriteArraySet<Class<*>>()

    private val stopped = AtomicBoolean(false)

    private val initialized = AtomicBoolean(false)

    private val pendingRegistries = LinkedBlockingQueue<PopViewTaskInfo>()

    /**
     * 0 means no drain has started, 1 means the first drain is running and 2 means the second
     * drain has finished. 3 means register has done its final drain and now registers directly.
     */
    private var registerState = AtomicInteger(0)

    /**
     * Deferred dispatch calls, run in insertion order by runPendingTasks after ready is set, then
     * cleared.
     */
    private val pendingTasks: MutableList<Runnable> = ArrayList()

    val config: PopViewConfig
        get() = mConfig ?: PopViewConfigHolder.instance

    val context: Context
        get() = mContext?.get() ?: throw Exception("PopViewManager.init() is never called.")

    val isStopped: Boolean
        get() = stopped.get()

    // 初始化配置和 Context，并触发初始化流程
    @JvmStatic
    fun init(context: Context, config: PopViewConfig) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // object.
        mContext = WeakReference(context.applicationContext)
        mConfig = config
        postInit()
    }

    // 在配置的线程池中执行初始化
    @JvmStatic
    fun postInit() {
        // Repeated calls are harmless because initialize does its work only for the first caller
        // that flips the initialized flag.
        config.executors.execute { initialize() }
    }

    @JvmStatic
    fun isTriggerRunning(trigger: Trigger): Boolean = tasksByTriggerClass[trigger.javaClass]?.isAvailable() ?: false

    @JvmStatic
    fun dispatchTrigger(context: PopViewHost, trigger: Trigger) {
        if (!ready) {
            // The deferred call re-enters this method after ready is true, so every check below
            // still applies then.
            pendingTasks.add(Runnable { dispatchTrigger(context, trigger) })
            postInit()
            return
        }
        if (isStopped) {
            logDebug { "$trigger is aborted because PopViewManager is stopped in PopViewManager." }
            return
        }
        if (isTriggerRunning(trigger)) {
            logDebug { "$trigger is aborted because last trigger is still running." }
            return
        }
        if (config.debugEnabled) {
            contextsByTrigger[trigger] = context
        }
        val lifecycle = context.owner.lifecycle
        // On destroy this releases the class's task and drops any parked host. Then removeTask may
        // schedule a dequeue of other parked triggers.
        val observer = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                tasksByTriggerClass[trigger.javaClass]?.release()
                pendingContexts.remove(trigger)
                removeTask(trigger, true)
                contextsByTrigger.remove(trigger)
                lifecycle.removeObserver(this)
            }
        }
        lifecycle.addObserver(observer)
        // STARTED or RESUMED runs now; CREATED or INITIALIZED waits for the first ON_START. A
        // DESTROYED lifecycle falls through both branches and runs nothing.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            runTaskFor(context, trigger)
        } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            val startObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    lifecycle.removeObserver(this)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onStart() {
                    runTaskFor(context, trigger)
                    // The observer removes itself so a later restart of the same page does not run
                    // the trigger again.
                    lifecycle.removeObserver(this)
                }
            }
            lifecycle.addObserver(startObserver)
        }
    }

    private fun canStart(trigger: Trigger): Boolean = isTriggerRunning(trigger).also {
        if (it) logDebug { "$trigger is aborted because last trigger is still running." }
        else logDebug { "$trigger is ready to be started." }
    }.not()

    /**
     * True when no trigger in the transitive blacklist is running or parked.
     */
    private fun canDequeue(trigger: Trigger): Boolean = hasBlockingTrigger(trigger).also {
        if (it) logDebug { "$trigger dequeue failed." }
        else logDebug { "$trigger is ready to be started." }
    }.not()

    /**
     * Order matters: the running check comes first, so a running trigger is never parked. A
     * trigger already parked only has its host replaced, so one trigger never occupies two queue
     * slots.
     */
    private fun shouldRunNow(context: PopViewHost, trigger: Trigger): Boolean = when {
        isTriggerRunning(trigger) -> {
            logDebug { "$trigger is aborted because last trigger is still running." }
            false
        }
        pendingContexts[trigger] != null -> {
            pendingContexts[trigger] = context
            logDebug { "PopViewContext belong to $trigger is replaced because last trigger has been enqueued." }
            false
        }
        hasBlockingTrigger(trigger) -> {
            pendingContexts[trigger] = context
            logDebug { "$trigger has been enqueued." }
            false
        }
        else -> {
            logDebug { "$trigger is ready to be started." }
            true
        }
    }

    private fun runTaskFor(context: PopViewHost, trigger: Trigger) {
        // With autoDismiss the blacklist queueing applies; without it only the same-class running
        // check guards the start.
        if (config.autoDismiss) {
            if (shouldRunNow(context, trigger)) runTaskFor2(context, trigger)
        } else {
            if (canStart(trigger)) runTaskFor2(context, trigger)
        }
        // The debug report is launched on every call, whether or not a task actually started.
        GlobalScope.launch(Dispatchers.IO) { reportDebugData(context.context) }
    }

    private fun runTaskFor2(context: PopViewHost, trigger: Trigger) {
        // With showOnMainThread the registry sort is deferred into the lazy task and done on the
        // executor; otherwise it is sorted on the calling thread.
        val task = if (config.showOnMainThread) {
            LazyPopViewTask(context, trigger, { sortRegistries(registries, trigger) }, false)
        } else {
            createTask(context, trigger, sortRegistries(registries, trigger))
        }
        if (task is LazyPopViewTask) task.run()
        else config.executors.execute(task)
        // The task is stored after it was handed to the executor, replacing any earlier task of
        // the same class.
        tasksByTriggerClass[trigger.javaClass] = task
    }

    @JvmStatic
    fun dequeueTrigger(tag: String, context: Context?) {
        // Runs the trigger found by tag directly, skipping the running and blacklist checks;
        // nothing happens if the tag is unknown or no host can be built.
        findTrigger(tag)?.let { trigger ->
            val ctx = contextsByTrigger[trigger]
                ?: createPopViewContext(context)
            ctx?.let { runTaskFor2(it, trigger) }
        }
    }

    @JvmStatic
    fun runById(id: String, forceShow: Boolean, context: Context?) {
        registries.firstOrNull { it.id == id }?.let { w ->
            val ctx =  contextsByTrigger[w.trigger] ?: createPopViewContext(context)
            ctx?.let {
                // forceShow is passed as skipBlacklist, and the task is not stored in
                // tasksByTriggerClass, so isTriggerRunning does not see it.
                config.executors.execute(createTask(it, w.trigger, sortRegistries(listOf(w), w.trigger), forceShow))
            }
        }
    }

    @JvmStatic
    fun findTrigger(tag: String?): Trigger? {
        return tag?.let { triggersByTag[it] }
    }

    private fun initialize() {
        // The compare-and-set lets exactly one caller run the initialization steps.
        if (initialized.compareAndSet(false, true)) {
            addRegistry()
            startRegistryDrain()
            loadDynamicRegistries()
            // ready is set on the main dispatcher together with the replay, so deferred dispatches
            // run there in order.
            GlobalScope.launch(Dispatchers.Main) {
                ready = true
                runPendingTasks()
            }
        }
    }

    private fun runPendingTasks() {
        pendingTasks.forEach { it.run() }
        pendingTasks.clear()
    }

    private fun createTask(context: PopViewHost, trigger: Trigger, value: SortedMap<Int, List<PopViewItem>>, skipBlacklist: Boolean = false): PopViewTaskQueue {
        logDebug { "generate coroutines PopViewManagerTask" }
        return PopViewScheduler(context, trigger, value, skipBlacklist)
    }

    // 分两轮处理初始化前缓存的注册
    private fun startRegistryDrain() {
        if (registerState.compareAndSet(0, 1)) {
            drainQueue()
            if (registerState.compareAndSet(1, 2)) {
                // The second drain picks up items offered while the first drain was running with
                // state 1.
                drainQueue()
            }
        }
    }

    private fun drainQueue() {
        while (true) {
            val task = pendingRegistries.poll() ?: break
            registerRegistry(task)
        }
    }

    // 队列处理完成前的注册先放入队列中
    @JvmStatic
    fun register(registry: PopViewTaskInfo?) {
        if (registry != null) {
            if (registerState.get() < 2) {
                pendingRegistries.offer(registry)
                // If the second drain finished between the state read and the offer, this moves
                // the state to 3 and drains, so the offered item is not left in the queue.
                if (registerState.compareAndSet(2, 3)) {
                    drainQueue()
                }
            } else {
                // The first direct registration after state 2 also drains once, in case an item
                // was offered but not yet drained.
                if (registerState.compareAndSet(2, 3)) {
                    drainQueue()
                }
                registerRegistry(registry)
            }
        }
    }

    private fun createPopViewContext(context: Context?): PopViewHost? {
        return if (context is LifecycleOwner) {
            PopViewHost.create(context, context)
        } else {
            // Returns null after the toast, so callers skip running the task.
            showToast(this@PopViewManager.context, "该弹窗因无法获取PopViewContext未能成功展示,请触发对应Trigger后再尝试强制展示弹窗")
            null
        }
    }

    private fun registerRegistry(registry: PopViewTaskInfo) {
        val item = PopViewItem(registry)
        // Applies the dynamic configuration whose id matches the task id, if any.
        item.update(dynamicPopViews.firstOrNull { it.id == registry.taskId })
        val index = registries.indexOfFirst { it.id == registry.taskId }
        // A new id is appended; an existing id is replaced in place, keeping its position in the
        // list.
        if (index < 0 || registries.size <= index) {
            registries.add(item)
        } else {
            val id = registries[index].id
            logDebug { "${id} is already registered, remove it at $index and re-register." }
            if (config.debugEnabled) {
                val clazz1 = registries[index].spec.javaClass.name
                val clazz2 = registry.javaClass.name
                val message = """
                Find duplicated id in registries of PopViewManager. 
                id = $id, class1 = $clazz1, class2 = $clazz2.
                For detail information, you can contact popview-maintainer@mail.example .
                弹窗管理器注册类中发现重复 id。
                id = $id, class1 = $clazz1, class2 = $clazz2。
                """.trimIndent()
                // Throws only in debug mode and only when the two class names differ;
                // re-registering the same class just replaces the item.
                if (clazz1.isNotEmpty() && clazz2.isNotEmpty() && clazz1 != clazz2) {
                    logError { message }
                    throw RuntimeException(message)
                }
            }
            registries[index] = item
        }
        // The tag map keeps the last trigger registered under each tag.
        triggersByTag[registry.trigger.tag] = registry.trigger
    }

    @JvmStatic
    fun getRegistries(): List<PopViewTaskInfo> = registries.map { it.spec }

    @JvmStatic
    fun getTriggerItems(trigger: Trigger): List<PopViewAvailability> {
        // Collects availabilities from the current tasks of every other registered trigger; the
        // given trigger is skipped by equality.
        val list = mutableListOf<PopViewAvailability>()
        triggersByTag.values.forEach {
            if (it != trigger) {
                val items = tasksByTriggerClass[it.javaClass]?.getAvailabilities() ?: emptyList()
                list.addAll(items)
            }
        }
        return list
    }

    private fun sortRegistries(list: List<PopViewItem>, trigger: Trigger): SortedMap<Int, List<PopViewItem>> {
        // Priorities are ordered ascending and groupBy keeps list order, so items a(3), b(1), c(3)
        // give {1=[b], 3=[a, c]}.
        return list.filter { it.trigger.javaClass == trigger.javaClass }
                .groupBy { it.priority }
                .toSortedMap(Comparator { o1, o2 -> o1.compareTo(o2) })
    }

    private fun hasBlockingTrigger(trigger: Trigger): Boolean {
        // The set is seeded with the trigger itself so a cycle back to it stops the recursion,
        // then it is removed. If A blacklists B, and B blacklists A and C, A's set ends as {B, C}.
        val blacklist = mutableSetOf(trigger).apply {
            collectBlacklist(this, trigger)
            remove(trigger)
        }
        val blacklistPredicate = { blackTrigger: Trigger ->
            val blacklisted = pendingContexts[blackTrigger] != null || isTriggerRunning(blackTrigger)
            if (blacklisted) {
                val display = blacklistToString(blacklist)
                logDebug { "${trigger.tag} is blocked because its blacklist trigger ${blackTrigger.tag} is running or blocked. The blacklist contains $display" }
            }
            blacklisted
        }
        // any stops at the first match, so only the first blocking trigger is logged.
        return blacklist.any { blacklistPredicate(it) }
    }

    private fun blacklistToString(blacklist: Set<Trigger>): String {
        val builder = StringBuilder()
        var count = 0
        for (item in blacklist) {
            // A separator goes before every tag except the first.
            if (++count > 1) {
                builder.append(", ")
            }
            builder.append(item.tag)
        }
        return builder.toString()
    }

    private fun collectBlacklist(output: MutableSet<Trigger>, trigger: Trigger) {
        if (trigger.blacklistTags.isEmpty()) {
            return
        }
        trigger.blacklistTags.forEach {
            findTrigger(it)?.let { blacklist ->
                if (output.add(blacklist)) collectBlacklist(output, blacklist)
            }
        }
    }

    private fun scheduleDequeue() {
        // Cancelling the previous scan means only the most recent scan dequeues triggers.
        job?.cancel()
        val newJob = scope.launch(Dispatchers.IO) {
            val availableTriggers = LinkedHashSet<Trigger>()
            for (entry in pendingContexts.entries) {
                // Cancellation is checked between entries, so a cancelled scan never reaches
                // dequeueTriggers.
                if (coroutineContext[Job]?.isCancelled == true) {
                    return@launch
                }
                if (canDequeue(entry.key)) {
                    availableTriggers.add(entry.key)
                }
            }
            dequeueTriggers(availableTriggers)
            job = null
        }
        newJob.invokeOnCompletion {
            if (it is CancellationException) logDebug { "dequeue is cancelled." }
        }
        job = newJob
    }

    private fun dequeueTriggers(map: Set<Trigger>) {
        // Each parked host is removed before the visibility check, so a trigger whose page is not
        // STARTED is dropped rather than kept waiting.
        scope.launch(Dispatchers.Main) {
            map.forEach { key ->
                val context = pendingContexts.remove(key)
                context?.run {
                    logDebug { "$key dequeue." }
                    val lifecycle = owner.lifecycle
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        runTaskFor2(this, key)
                    } else {
                        logDebug { "${key.tag} trigger failed because current page is invisible." }
                    }
                }
            }
        }
    }

    fun removeTask(trigger: Trigger, showOnMainThread: Boolean) {
        // The task is always removed; a dequeue is scheduled only in autoDismiss mode, when
        // running, a task existed and triggers are parked.
        val task = tasksByTriggerClass.remove(trigger.javaClass)
        if (task != null && (config.autoDismiss) && showOnMainThread && !isStopped && pendingContexts.isNotEmpty()) {
            scheduleDequeue()
        }
    }

    // 空实现，初始化时调用
    @JvmStatic
    fun addRegistry() {}

    /**
     * Supplies PopViewServices.config as the value source for the config delegate when init did
     * not set one.
     */
    private class ConfigHolder : LazyProperty<PopViewConfig?>() {
        override fun initialize(): PopViewConfig? {
            return loadConfig()
        }

        fun loadConfig(): PopViewConfig? {
            return PopViewServices.config
        }
    }

    /**
     * Supplies a weak application context from PopViewServices as the value source for the context
     * delegate.
     */
    private class ContextHolder : LazyProperty<WeakReference<Context>?>() {
        override fun initialize(): WeakReference<Context>? {
            return loadContextRef()
        }

        fun loadContextRef(): WeakReference<Context>? {
            return PopViewServices.context?.let { WeakReference(it.applicationContext) }
        }
    }

    /**
     * Defers sorting and building the real task queue to the executor, so dispatch returns
     * immediately and the trigger already counts as running.
     */
    class LazyPopViewTask(
            private val context: PopViewHost,
            private val trigger: Trigger,
            private val createSortedMap: () -> SortedMap<Int, List<PopViewItem>>,
            private val skipBlacklist: Boolean = false
    ) : PopViewTaskQueue {

        @Volatile
        private var task: PopViewTaskQueue? = null
        @Volatile
        private var created = false
        @Volatile
        private var cancelled = false

        override fun getAvailabilities(): List<PopViewAvailability> = task?.getAvailabilities() ?: emptyList()

        override fun release() {
            // Unsynchronized fast path; the flag is also read under the lock in createDelegate.
            if (cancelled) return
            synchronized(this) {
                cancelled = true
            }
            task?.release()
        }

        /**
         * Before the delegate exists, the task reports available until released.
         */
        override fun isAvailable(): Boolean = task?.isAvailable() ?: !cancelled

        override fun run() {
            config.executors.execute {
                createDelegate()
                task?.run()
            }
        }

        private fun createDelegate() {
            // Checked again under the lock, so the delegate is built at most once and never after
            // release.
            if (!created && !cancelled) {
                synchronized(this) {
                    if (created || cancelled) return
                    task = createTask(context, trigger, createSortedMap(), skipBlacklist)
                    created = true
                }
            }
        }

    }

    /**
     * 将 key 对应的 [DynamicPopView] 取出
     */
    private fun collectDynamicViews(id: String?, output: MutableList<DynamicPopView>) {
        id?.let {
            // The id string is parsed as a response body; null or unparsable input adds nothing.
            val items = DynamicPopViewResponse.parse(it)?.items
            if (items != null) output.addAll(items)
        }
    }

    /**
     * Built once on first access, from the config current at that time, combining settingsKey
     * items and settings items.
     */
    private val dynamicPopViews: List<DynamicPopView> by lazy {
        mutableListOf<DynamicPopView>().apply {
            if (!config.settingsKey.isNullOrEmpty()) collectDynamicViews(config.settingsKey, this)
            config.settings?.items?.let { addAll(it) }
        }
    }

    /**
     * 配置了 [PopViewConfig.registry] 时，将有效的动态弹窗转换后直接注册到 PopViewManager 中
     */
    private fun loadDynamicRegistries() {
        if (config.registry != null) {
            // 过滤无效配置
            val items = dynamicPopViews.filter { !it.schema.isNullOrEmpty() && !it.controllerSchema.isNullOrEmpty() }
            registries.addAll(items.mapNotNull { it.convertToDynamicRegistryWrapper() })
        }
    }

    private fun reportDebugData(context: Context) {
        // Reporting needs reportEnabled plus debug or verbose mode.
        if (config.reportEnabled && (config.debugEnabled || config.verboseEnabled)) {
            DebugDataHolder.collect(context)?.let { data ->
                val version = data.versionName ?: return
                val reportedVersions = ReportVersionStore.getReportedVersions(context)
                if (reportedVersions == null || !reportedVersions.contains(version)) {
                    DebugNotifier.report(data)
                    logDebug { "The data from $reportedVersions has uploaded. New version data ($version) is uploading." }
                    // The stored set becomes the old versions plus the new one, so each version
                    // name is reported only while absent from the store.
                    val reports = mutableSetOf(version).apply {
                        reportedVersions?.let { addAll(it) }
                    }
                    ReportVersionStore.saveReportedVersions(context, reports)
                }
            }
        }
    }
}
