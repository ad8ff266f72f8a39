/*
 * Seeds the normal keva store with a pending app link at the RetrieveAppLink stage and no active
 * network, then starts attribution and checks that exactly one AttributeTriggerReceiver listens
 * for connectivity broadcasts. A broadcast while offline leaves the end flag unset. After a
 * connected Wi-Fi network is set, a second broadcast lets attribution run against StubBackend, and
 * the test polls until the success flag appears. The keva flags are the only state the test reads
 * back.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.welbeno.android.stubserver.StubBackend
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** Attribution waits for the network: the trigger receiver starts it when connectivity comes back. */
@RunWith(RobolectricTestRunner::class)
class AttributeTriggerReceiverTest {

    @Test
    fun attributionStartsWhenTheNetworkComesBack() {
        StubBackend.start()
        StubBackend.reset()
        val app = RuntimeEnvironment.getApplication()
        val keva = MayaKevaProvider.getNormalKeva()
        // A deferred app link fetched on an earlier start, waiting to be reported.
        keva.putInt(fbAttributeStateKey, AttributionStage.RetrieveAppLink.value)
        keva.putString(fbAttributeAppLinksKey, "https://comic.example/open?book_id=7003")
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null active network makes the device read as offline when attribution starts.
        connectivity.setActiveNetworkInfo(null)

        AttributionManager.initSdk(app)
        val registered = shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is AttributeTriggerReceiver }
        assertEquals(1, registered.size)
        assertTrue(registered[0].intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION))

        // While offline, this broadcast must not let attribution finish, so the end flag is still
        // false afterwards.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(keva.getBoolean(fbAttributeEndKey, false))

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // Completion is polled: each pass drains the main looper and sleeps 10 ms, for at most 10
        // 000 ms, after which the asserts below fail rather than the test hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!keva.getBoolean(attributeSuccessKey, false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The stand-in backend attributed the link to book 7003.
        assertTrue(keva.getBoolean(fbAttributeEndKey, false))
        assertTrue(keva.getBoolean(attributeSuccessKey, false))
        // The type key reads 0 when unset, so 1 can only come from a value attribution stored.
        assertEquals(1, keva.getInt(fbAttributeTypeKey, 0))
    }
}
