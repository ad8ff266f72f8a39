package com.welbeno.android.business.detail

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.router.Router
import com.ss.android.messagebus.MessageBus
import com.welbeno.android.TestState
import com.welbeno.android.business.homepage.age18.Age18Dialog
import com.welbeno.android.business.homepage.event.TrackStub
import com.welbeno.android.business_homepage_homepage_impl.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The detail route's age gate: an adult book's detail opens only after the age is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class DetailAgeGateTest {
    @Test
    fun anAdultBookAsksForTheAgeFirst() {
        TestState.reset()
        // The first start's consent, as the splash posts it: the app's deferred init (its activity stack too).
        MessageBus.post(TrackStub())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Router.buildRoute(host, "//book_detail").withParam("book_id", "7002").withParam("book_age_gate", 18)
            .withParam("enable_trial_read", 0).open()
        // The route waits for the age confirmation.
        assertNull(shadowOf(host).nextStartedActivity)
        val gate = ShadowDialog.getLatestDialog() as Age18Dialog
        gate.findViewById<View>(R.id.privacyConfirm).performClick()
        assertEquals(ComicDetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @After
    fun firstStartAgain() = TestState.reset()
}
