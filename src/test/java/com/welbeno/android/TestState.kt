package com.welbeno.android

import android.app.Application
import android.os.Looper
import com.bytedance.common.utility.collection.ItemContainer
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.bytedance.ies.popviewmanager.PopViewManager
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.internal.SettingsVersionStore
import com.bytedance.news.common.settings.storage.SettingsStorage
import com.ss.android.messagebus.MessageBus
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.business.bookshelf.favor.FavorStateManager
import com.welbeno.android.business.database.db.DorteriaDataBase
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.ug.task.dialog.NewUserTaskPopTask
import com.welbeno.android.business.ug.task.settings.UgTaskEnabled
import com.welbeno.android.business.ug.task.settings.UgTaskEnabledInitializer
import com.welbeno.android.business_homepage_homepage_impl.R as HomeR
import com.welbeno.android.business_ug_ug_task_impl.R as UgR
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.common.language.LocaleManagerImpl
import com.welbeno.android.common.settings.manager.SettingsManager as AppSettings
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.stubserver.StubBackend
import com.welbeno.android.tech.billing.RechargeManager
import io.reactivex.plugins.RxJavaPlugins
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier
import java.time.Duration

/**
 * The test classes share one sandbox, whose statics outlive each test's application (as they outlive
 * an activity on a device): reset() takes them back to a first start; idle()/await() wait on the main
 * looper for the stand-in backend's answers.
 */
object TestState {
    /** ageConfirmed: the home page's age gate, which the reader and detail routes ask for, was passed. */
    fun reset(ageConfirmed: Boolean = false) {
        val app = RuntimeEnvironment.getApplication()
        // The stand-in backend from its seed.
        StubBackend.start()
        StubBackend.reset()
        // Only this test's application hears the bus (a consent starts its deferred init).
        (field(MessageBus::class.java, "RECEIVERS") as List<*>).filter { it is Application && it !== app }.forEach { MessageBus.unregister(it) }
        // A home page service another test faked, and the triggers its home page left.
        (field(ServiceLocator::class.java, "instanceCache") as MutableMap<*, *>).remove(HomeTabController::class.java)
        listOf("tasksByTriggerClass", "pendingContexts").forEach { (field(PopViewManager::class.java, it, PopViewManager) as MutableMap<*, *>).clear() }
        // The clicks' shared debounce lock, whose reopening an earlier test's looper may never have run.
        DebouncedClickListener::class.java.getDeclaredField("clickEnabled").apply { isAccessible = true }.set(null, true)
        // Settings as before any fetch: obtained instances and the stores are made again for this application.
        (field(SettingsManager::class.java, "instances") as MutableMap<*, *>).clear()
        listOf(SettingsStorage::class.java, SettingsVersionStore::class.java).forEach {
            it.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // The app's own settings reader, which keeps the last fetch's settings: none fetched yet.
        set(AppSettings::class.java, "cachedSettings", null)
        (field(AppSettings::class.java, "cache") as MutableMap<*, *>).clear()
        // comic.db as the app builds it, in this application's files (an earlier test may have closed its own).
        val db = DorteriaDataBase::class.java
        field(db, "databaseLazy").let { it.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(it, call(db, "databaseLazy\$lambda\$0")) }
        // The bookshelf's favour states and counts, which a new process loads again.
        listOf("favorStateInfoMap", "shelfCounts").forEach { (field(FavorStateManager::class.java, it, FavorStateManager) as MutableMap<*, *>).clear() }
        // No consent, none of the app's flags (signed up, ...), and the plugins the init loader locked unlocked.
        ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAuthorizationService;", UserAuthStore::class.java).setUserAuth(app, 0)
        MayaKevaProvider.getNormalKeva().getKeva().clear()
        MayaKevaProvider.getNormalKeva().putBoolean("key_age_confirm_4_mytopia", ageConfirmed)
        // The app's language as a new process finds it, and only this test's application told of a change.
        set(LocaleManagerImpl::class.java, "initialized", false)
        LocaleManagerImpl.init(app)
        (field(LocaleManagerImpl::class.java, "listeners", LocaleManagerImpl) as MutableList<*>).removeIf { it is Application && it !== app }
        call(RxJavaPlugins::class.java, "unlock")
        // No activity yet: none on the app's stack, none started, the app not in front.
        (field(ActivityStack::class.java, "activityStack") as MutableList<*>).clear()
        listOf("startedActivities", "lifecycleListeners").forEach { (field(ActivityStack::class.java, it) as ItemContainer<Any?>).run { toList().forEach(::remove) } }
        set(ActivityStack::class.java, "wasInBackground", true)
        ForegroundMonitor.createdCount = 0
        ForegroundMonitor.startedCount = 0
        set(ForegroundMonitor::class.java, "foregroundFlag", false)
        // No coin packs priced by Play yet.
        listOf("items", "saleItems").forEach { set(RechargeManager::class.java, it, null) }
        // What a process reads once: the reward task switch, and whether the task dialog was shown.
        val switch = field(UgTaskEnabled::class.java, "enabledLazy", UgTaskEnabled)
        val fresh = lazy(UgTaskEnabledInitializer)
        switch.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { it.isAccessible = true; it.set(switch, it.get(fresh)) }
        NewUserTaskPopTask::class.java.getDeclaredField("dialogShown").apply { isAccessible = true }.set(null, false)
    }

    /**
     * A first start as the user makes it: the launcher's splash, a tap on the consent's Agree (the app
     * then fetches its settings from the stand-in backend) and the home page the splash opens.
     */
    fun firstStart(): HomePageActivity = firstStartControllers().second.get()

    /** firstStart's splash and home page as Robolectric drives them, for a test that leaves the app (pauses, stops them). */
    fun firstStartControllers(): Pair<ActivityController<SplashActivity>, ActivityController<HomePageActivity>> {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        idle(0)
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(HomeR.id.privacyConfirm))
        await("the home page") { shadowOf(splash.get()).peekNextStartedActivity() != null }
        // The splash opens the home page; its finish() as a task root (so every activity here) opens it once more.
        val home = generateSequence { shadowOf(splash.get()).nextStartedActivity }.toList().first()
        val controller = Robolectric.buildActivity(HomePageActivity::class.java, home).setup()
        await("the settings fetched") { field(AppSettings::class.java, "cachedSettings") != null }
        return splash to controller
    }

    /** The new user's task dialog, which the home page shows after a first start, closed by a tap on its close button. */
    fun closeTaskDialog(home: FragmentActivity) {
        val dialog = { home.supportFragmentManager.findFragmentByTag("NewUserTaskDialog") as? DialogFragment }
        await("the task dialog") { dialog()?.view?.isShown == true }
        Touch.tap(dialog()!!.requireView().findViewById(UgR.id.ivClose))
    }

    fun idle(millis: Long = 300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    private fun field(type: Class<*>, name: String, owner: Any? = null): Any =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    private fun set(type: Class<*>, name: String, value: Any?) = type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    private fun call(type: Class<*>, name: String): Any? = type.getDeclaredMethod(name).apply { isAccessible = true }.invoke(null)
}
