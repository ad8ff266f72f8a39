/*
 * Drives the chapter comment screen through the UserFlows helpers and checks each result against
 * the comment backend, read directly through CommentApi. Each test builds a bare host Activity and
 * opens the //comment_list route with the chapter's book and item ids; openList returns only once
 * at least one comment row is laid out. The signed-in test signs up, posts, waits for the input to
 * clear, finds the text on the backend, reopens the screen to see it listed, then deletes it
 * through the row's menu. The visitor test posts without signing in and expects LoginActivity to
 * be started while nothing reaches the backend.
 */
package com.welbeno.android.business.comment

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.api.CommentApi
import com.welbeno.android.business.comment.list.CommentListActivity
import com.welbeno.android.business.login.LoginActivity
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.model.GetItemCommentListRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A chapter's comments (//comment_list): a signed-in user posts, lists and deletes; a visitor is sent to login. */
// A tall screen, so that every comment of the chapter is laid out as a row.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CommentListTest {

    /**
     * The route extras; backendTexts queries the same book and item ids, so the screen and the
     * backend read refer to one chapter.
     */
    private val chapter = mapOf("key_book_id" to "7001", "key_item_id" to "700101")

    @Before
    fun backend() {
        UserFlows.start()
    }

    /**
     * Reads the chapter's comment texts from the API, blocking on the first answer, so assertions
     * see what the server holds rather than what the screen shows.
     */
    private fun backendTexts() = CommentApi.getItemCommentList(GetItemCommentListRequest().apply {
        bookId = "7001"
        itemId = "700101"
    }).blockingFirst().data.comments.map { it.text }

    /** The comment rows on screen (the list's footer has no comment text). */
    private fun rows(page: Activity) = page.findViewById<RecyclerView>(R.id.rvComment).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tvComment) != null }
    }

    /**
     * Call this only on views returned by rows(), which keeps just the rows that contain a
     * tvComment.
     */
    private val View.comment get() = findViewById<TextView>(R.id.tvComment).text.toString()

    private fun openList(from: Activity): CommentListActivity {
        val page: CommentListActivity = UserFlows.open(from, "//comment_list", chapter)
        // Opening the route does not wait for the list to load, so callers never read rows from an
        // empty, still-loading list.
        UserFlows.idleUntil { rows(page).isNotEmpty() }
        return page
    }

    private fun post(page: Activity, text: String) {
        page.findViewById<EditText>(R.id.etInput).setText(text)
        UserFlows.click(page, R.id.flSend)
    }

    @Test
    fun signedInUserPostsAndDeletesOwnComment() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserFlows.signUp(from)
        val page = openList(from)
        post(page, "Worth the wait")
        // The cleared input is taken as the sign that the send finished, and only then is the
        // backend checked.
        UserFlows.idleUntil { page.findViewById<EditText>(R.id.etInput).text.isEmpty() }
        assertTrue("Worth the wait" in backendTexts())

        // Listed from the backend on a fresh visit.
        val again = openList(from)
        UserFlows.idleUntil { rows(again).any { it.comment == "Worth the wait" } }

        // Own comment: its menu holds Delete (a comment of another user holds Report).
        val row = rows(again).first { it.comment == "Worth the wait" }
        UserFlows.click(row.findViewById<View>(R.id.btnMore))
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvMenu)
        // The first menu entry is the one clicked; for the user's own comment that entry is
        // Delete, so the wait below passes only once the backend has dropped the text.
        UserFlows.click(menu.getChildAt(0))
        UserFlows.idleUntil { "Worth the wait" !in backendTexts() }
    }

    @Test
    fun visitorIsSentToLoginToPost() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = openList(from)
        post(page, "Hello")
        val next = shadowOf(page).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Reads the backend rather than the screen, so a comment stored before the redirect to
        // login would fail the test.
        assertFalse("Hello" in backendTexts())
    }
}
