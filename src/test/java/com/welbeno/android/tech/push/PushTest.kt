package com.welbeno.android.tech.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import com.bytedance.push.PushBody
import com.bytedance.push.b_2
import com.welbeno.android.common.schema.SchemaActivity
import com.welbeno.android.lifecycle.ForegroundMonitor
import com.welbeno.android.stubserver.StubBackend
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pushed message, as the push channel hands it to the push SDK, shown and tapped. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aPushedBookOpensFromItsNotification() {
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        // The app is in the background, where its show hook lets pushes through.
        ForegroundMonitor.dispatchForegroundChange(false)
        val link = "exampleapp0000://book_detail?book_id=7002&push_type=update"
        val body = PushBody(JSONObject(mapOf("id" to 42, "title" to "New chapter", "text" to "Chapter 3 is out", "open_url" to link)))
        val id = b_2.a().onMessage(app, 0, body)

        // The app's notifier built it.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
        assertEquals("New chapter", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Chapter 3 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // A tap opens the schema page with the message's link.
        notification.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val schema = shadowOf(app).nextStartedActivity
        assertEquals(SchemaActivity::class.java.name, schema.component!!.className)
        assertEquals(link, schema.dataString)
        assertTrue(schema.getBooleanExtra("from_notification", false))
    }
}
