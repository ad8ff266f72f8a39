package com.welbeno.android.business.ug

import android.app.Application
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.PopViewConfig
import com.bytedance.ies.popviewmanager.PopViewManager
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.news.common.settings.api.e
import com.welbeno.android.api.TaskApi
import com.welbeno.android.business.feed.FeedTestSupport
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.business.ug.task.dialog.NewUserTaskPopRegistry
import com.welbeno.android.business.ug.task.settings.UgTaskEnabled
import com.welbeno.android.business.ug.task.settings.UgTaskEnabledInitializer
import com.welbeno.android.business.ug.task.settings.UgTaskSettings
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.model.TaskPageRequest
import com.welbeno.android.model.TaskPopUpRequest
import com.welbeno.android.model.TaskRewardStatus
import com.welbeno.android.TestState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Reward tasks with the settings server's switch on: over the home page's Comic tab the pop-view
 * manager shows the new-user task dialog with the stand-in backend's tasks, and receiving a done
 * task's reward marks it received on the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1800dp")
class NewUserTaskDialogTest {
    @Test
    fun dialogShowsTheServersTasksAndReceivesAReward() {
        TestState.reset()
        SettingsManager.obtain(UgTaskSettings::class.java)
            .updateSettings(e(JSONObject("""{"ug_task_config":{"ug_task_enable":1}}"""), null))
        // The switch is read once per process: start it again as a new process would.
        val switch = UgTaskEnabled::class.java.getDeclaredField("enabledLazy").apply { isAccessible = true }.get(UgTaskEnabled)
        val fresh = lazy(UgTaskEnabledInitializer)
        switch.javaClass.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(switch, it.get(fresh)) }
        // The home page (issue 4): its Comic tab selected and set up, brought to the foreground, its
        // pop-view set-up done.
        FeedTestSupport.pending(HomeTabController::class.java) { name, _ -> if (name == "isTabSelected" || name == "isInitialized") true else null }
        ForegroundMonitor.dispatchForegroundChange(false)
        PopViewManager.init(RuntimeEnvironment.getApplication() as Application, PopViewConfig.PopViewConfigBuilder().apply {
            isolatedTasks = true; showOnMainThread = true; autoDismiss = true
        }.build())
        PopViewManager.register(NewUserTaskPopRegistry.getInstance())

        val popUp = TaskApi.getTaskPopUp(TaskPopUpRequest()).blockingFirst().data.taskGroup
        val comic = FeedTestSupport.openComicTab()
        val dialog = { comic.requireActivity().supportFragmentManager.findFragmentByTag("NewUserTaskDialog") as? DialogFragment }
        await("task dialog shown") { dialog()?.view?.isShown == true }
        val root = dialog()!!.requireView()
        await("the server's tasks") { views(root, R.id.tvTaskName).map { (it as TextView).text.toString() } == popUp.taskDatas.map { it.taskName } }

        val done = popUp.taskDatas.indexOfFirst { it.taskRewardStatus == TaskRewardStatus.Available }
        root.findViewById<RecyclerView>(R.id.rvTask).getChildAt(done).findViewById<android.view.View>(R.id.vTaskStatusDone).performClick()
        await("received on the server") {
            TaskApi.getTaskPage(TaskPageRequest()).blockingFirst().data.taskGroups.flatMap { it.taskDatas }
                .first { it.taskId == popUp.taskDatas[done].taskId }.taskRewardStatus == TaskRewardStatus.Received
        }
        assertEquals(popUp.rewardInfo, root.findViewById<TextView>(R.id.tvTotalCoins).text.toString())
    }
}
