package com.welbeno.android.business.ug

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.api.TaskApi
import com.welbeno.android.Touch
import com.welbeno.android.TestState.await
import com.welbeno.android.business.feed.FeedTestSupport.views
import com.welbeno.android.business_ug_ug_task_impl.R
import com.welbeno.android.model.TaskPageRequest
import com.welbeno.android.model.TaskPopUpRequest
import com.welbeno.android.model.TaskRewardStatus
import com.welbeno.android.TestState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Reward tasks, switched on by the settings the app fetches after the consent: over the home page the
 * pop-view manager shows the new-user task dialog with the stand-in backend's tasks, and receiving a
 * done task's reward marks it received on the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1800dp")
class NewUserTaskDialogTest {
    @Test
    fun dialogShowsTheServersTasksAndReceivesAReward() {
        TestState.reset()
        val home = TestState.firstStart()
        val popUp = TaskApi.getTaskPopUp(TaskPopUpRequest()).blockingFirst().data.taskGroup
        val dialog = { home.supportFragmentManager.findFragmentByTag("NewUserTaskDialog") as? DialogFragment }
        await("task dialog shown") { dialog()?.view?.isShown == true }
        val root = dialog()!!.requireView()
        await("the server's tasks") { views(root, R.id.tvTaskName).map { (it as TextView).text.toString() } == popUp.taskDatas.map { it.taskName } }

        val done = popUp.taskDatas.indexOfFirst { it.taskRewardStatus == TaskRewardStatus.Available }
        Touch.tap(root.findViewById<RecyclerView>(R.id.rvTask).getChildAt(done).findViewById(R.id.vTaskStatusDone))
        await("received on the server") {
            TaskApi.getTaskPage(TaskPageRequest()).blockingFirst().data.taskGroups.flatMap { it.taskDatas }
                .first { it.taskId == popUp.taskDatas[done].taskId }.taskRewardStatus == TaskRewardStatus.Received
        }
        assertEquals(popUp.rewardInfo, root.findViewById<TextView>(R.id.tvTotalCoins).text.toString())
    }

    /** The consent given here is taken back. */
    @After
    fun firstStartAgain() = TestState.reset()
}
