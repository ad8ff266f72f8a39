package com.welbeno.android.tech.push

import android.app.Notification
import android.app.NotificationManager
import android.widget.TextView
import com.bytedance.push.PushBody
import com.bytedance.push.b_2
import com.welbeno.android.TestState
import com.welbeno.android.api.ReaderApi
import com.welbeno.android.business.detail.ComicDetailActivity
import com.welbeno.android.business.homepage.HomePageActivity
import com.welbeno.android.business_detail_detail_impl.R
import com.welbeno.android.common.schema.SchemaActivity
import com.welbeno.android.model.GetBookDetailRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A pushed message for a book, as the push channel hands it to the push SDK: taken while the app is
 * on screen, shown once the user has left the app, and its tap opens the book.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun aPushedBookOpensFromItsNotification() {
        TestState.reset()
        val app = RuntimeEnvironment.getApplication()
        // The user opens the app, agrees to the consent and reaches the home page.
        val (splash, home) = TestState.firstStartControllers()
        splash.pause().stop().destroy()

        val link = "exampleapp0000://book_detail?book_id=7002&push_type=update"
        val body = PushBody(JSONObject(mapOf("id" to 42, "title" to "New chapter", "text" to "Chapter 3 is out", "open_url" to link)))
        // While the app is on screen the app takes the message: no notification.
        assertEquals(-1, b_2.a().onMessage(app, 0, body))
        // The user leaves the app; the next push is shown, built by the app's notifier.
        home.pause().stop()
        val id = b_2.a().onMessage(app, 0, body)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)
        assertEquals("New chapter", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Chapter 3 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // A tap opens the schema page with the message's link, which opens the book's detail screen.
        notification.contentIntent.send()
        TestState.idle()
        val schema = shadowOf(app).nextStartedActivity
        assertEquals(SchemaActivity::class.java.name, schema.component!!.className)
        assertEquals(link, schema.dataString)
        Robolectric.buildActivity(SchemaActivity::class.java, schema).setup()
        TestState.idle()
        val detail = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className != HomePageActivity::class.java.name }
        assertEquals(ComicDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("7002", detail.getStringExtra("book_id"))
        assertTrue(detail.getBooleanExtra("from_notification", false))
        val name = Robolectric.buildActivity(ComicDetailActivity::class.java, detail).setup().get().findViewById<TextView>(R.id.detailBookName)
        val book = ReaderApi.getBookDetail(GetBookDetailRequest().apply { bookId = "7002" }).blockingFirst().data.bookInfo.name
        TestState.await("the book's name") { name.text.toString() == book }
    }

    /** The consent given here outlives this test's application: taken back. */
    @After
    fun firstStartAgain() = TestState.reset()
}
