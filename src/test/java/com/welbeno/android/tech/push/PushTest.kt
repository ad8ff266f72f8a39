package com.welbeno.android.tech.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.widget.TextView
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.detail.ComicDetailActivity
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.model.GetBookDetailRequest
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator
import org.junit.After
import org.robolectric.Robolectric
import com.welbeno.android.TestState
import com.bytedance.push.PushBody
import com.bytedance.push.b_2
import com.welbeno.android.common.schema.SchemaActivity
import com.welbeno.android.lifecycle.ForegroundMonitor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A pushed message for a book, as the push channel hands it to the push SDK, shown and tapped. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aPushedBookOpensFromItsNotification() {
        TestState.reset()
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

        // The consent and the age confirmation were given long ago: the schema page opens the book's
        // detail screen.
        MayaKevaProvider.getNormalKeva().putBoolean("key_age_confirm_4_mytopia", true)
        ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAuthorizationService;", UserAuthStore::class.java).setUserAuth(app, 1)
        Robolectric.buildActivity(SchemaActivity::class.java, schema).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(ComicDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("7002", detail.getStringExtra("book_id"))
        val name = Robolectric.buildActivity(ComicDetailActivity::class.java, detail).setup().get().findViewById<TextView>(R.id.detailBookName)
        val book = ReaderApi.getBookDetail(GetBookDetailRequest().apply { bookId = "7002" }).blockingFirst().data.bookInfo.name
        TestState.await("the book's name") { name.text.toString() == book }
    }

    /** The consent and the settings given here outlive this test's application: taken back. */
    @After
    fun firstStartAgain() = TestState.reset()
}
