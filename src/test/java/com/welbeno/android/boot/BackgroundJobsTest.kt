package com.welbeno.android.boot

import android.os.Looper
import com.welbeno.android.business.homepage.event.TrackStub
import com.welbeno.android.stubserver.StubBackend
import com.ss.android.common.applog.AppLog
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The consent on the first start (SplashActivity posts TrackStub once the user agrees) starts the app's
 * init loader, whose launch tasks start the background jobs: AppLog, the settings fetch, the AB test,
 * attribution, the WsChannel, ByteSync and push. Its own sandbox (the instrumented package makes it one):
 * the jobs leave state (comic.db statements, login listeners) that other tests' applications would find.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.welbeno.android.boot"])
class BackgroundJobsTest {
    private val backendUrl = System.getProperty(StubBackend.BASE_URL_PROPERTY)

    @Test
    fun consentStartsTheBackgroundJobs() {
        StubBackend.start()
        com.ss.android.messagebus.a_2.c(TrackStub())
        // The loader widens the thread pools it narrowed about 3 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // The loader returns once every launch task has run; each task logs its end.
        val ended = ShadowLog.getLogsForTag("LaunchTask").map { it.msg.trim() }
        listOf("InitAppLog", "InitSettings", "InitAbExperiment", "BeginAttribute", "initWsChannel", "initByteSync", "InitPush")
            .forEach { assertTrue("$it ended", "$it  end" in ended) }
        // AppLog told the app its device id, which the app keeps.
        assertEquals(AppLog.getDeviceId(), MayaKevaProvider.getNormalKeva().getString("device_id", ""))
    }

    /** This sandbox's backend leaves the other tests' one in place. */
    @After
    fun otherBackend() {
        if (backendUrl != null) System.setProperty(StubBackend.BASE_URL_PROPERTY, backendUrl)
    }
}
