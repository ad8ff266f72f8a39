/*
 * Exercises the user's own homepage under Robolectric against StubBackend: renaming through the
 * edit fragment, uploading a picked photo as the avatar, and picking a file that no longer exists.
 * Screens started by a click are built from the intent Robolectric recorded. Activity results are
 * delivered by hand with receiveResult. Outcomes are checked on screen and by reading the profile
 * back through UserApi.
 */
package com.welbeno.android.business.profile.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.welbeno.android.api.UserApi
import com.welbeno.android.business.login.UserFlows
import com.welbeno.android.business.profile.activity.AvatarPreviewActivity
import com.welbeno.android.business.profile.component.ProfileFragment
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.model.GetUserProfileRequest
import com.welbeno.android.stubserver.StubBackend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The user's homepage (//profile_homepage): a new name set in the edit dialog is saved on the
 * backend; a new photo picked through the avatar preview is uploaded and becomes the avatar.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileHomepageTest {

    @Before
    fun backend() {
        // Runs before each test, so every test starts from the state UserFlows.start prepares.
        UserFlows.start()
    }

    @Test
    fun editingTheNameChangesItOnTheBackend() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Signs up before opening the homepage, since the rename and avatar checks read back the
        // signed-in user's profile.
        UserFlows.signUp(home)
        val page: ProfileMainActivity = UserFlows.open(home, "//profile_homepage", mapOf("user_id" to "10001", "entrance" to "me"))
        val name = page.findViewById<TextView>(R.id.tvProfileUsername)
        // The user's own name ends with the edit mark.
        UserFlows.idleUntil { name.text.startsWith("Ari") }

        UserFlows.click(name)
        // The edit fragment is found by its tag and used only once its view exists.
        UserFlows.idleUntil { page.supportFragmentManager.findFragmentByTag("ProfileEditFragment")?.view != null }
        val edit = page.supportFragmentManager.findFragmentByTag("ProfileEditFragment")!!.requireView()
        edit.findViewById<EditText>(R.id.etNickname).setText("Ariel")
        UserFlows.click(edit.findViewById<TextView>(R.id.tvDone))
        // Waiting for the screen first means the save has completed before the backend is read.
        UserFlows.idleUntil { name.text.startsWith("Ariel") }

        // Reads the profile straight from the backend, so the assertion covers what was stored,
        // not only what the screen shows.
        val profile = UserApi.getUserProfile(GetUserProfileRequest()).blockingFirst().data.userProfile
        assertEquals("Ariel", profile.username)
    }

    /** Me tab -> name -> homepage -> avatar -> Change photo -> Choose from album -> a picture. */
    @Test
    fun aPickedPhotoIsUploadedAndBecomesTheAvatar() {
        // This flow starts at the Me tab so that the last check can also see the tab's avatar.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = ProfileFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        UserFlows.signUp(home)
        val name = tab.requireView().findViewById<TextView>(R.id.profileUsername)
        UserFlows.idleUntil { name.isShown && name.text.startsWith("Ari") }
        UserFlows.click(name)
        val page = Robolectric.buildActivity(ProfileMainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        UserFlows.idleUntil { page.findViewById<TextView>(R.id.tvProfileUsername).text.startsWith("Ari") }
        val avatar = page.findViewById<SimpleDraweeView>(R.id.ivProfileAvatar)
        UserFlows.click(avatar)
        // previewIntent is kept because the preview's result must later be delivered to the
        // homepage against this same intent.
        val previewIntent = shadowOf(page).nextStartedActivity
        val preview = Robolectric.buildActivity(AvatarPreviewActivity::class.java, previewIntent).setup().get()
        UserFlows.click(preview, R.id.btnEdit)
        UserFlows.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.welbeno.android.common_uicomponents.R.id.rvMenu)
        // Menu rows are matched by their label, not by position. first throws if no bound row
        // reads Choose from album.
        UserFlows.click { (0 until menu.childCount).map(menu::getChildAt).first { it.findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.tvMenu).text == "Choose from album" } }

        // The gallery answers the picker's request with a picture.
        val pick = shadowOf(preview).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // A real 64 by 64 PNG is written to a temporary file, so the upload has decodable bytes
        // that can be compared with the stored copy later.
        val picture = File.createTempFile("gallery", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture)
        // Answers the pick intent with the file's address. The preview then finishes with its own
        // result, which is handed to the homepage as the answer to previewIntent.
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(preview.isFinishing)
        shadowOf(page).receiveResult(previewIntent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        val upload = page.findViewById<View>(R.id.flAvatarUpload)
        // The upload overlay shows at once, and the wait for it to disappear marks the end of the
        // upload.
        assertEquals(View.VISIBLE, upload.visibility)
        UserFlows.idleUntil { upload.visibility == View.GONE }

        // The backend's profile names the stored picture, which the header and the Me tab show.
        val saved = UserApi.getUserProfile(GetUserProfileRequest()).blockingFirst().data.userProfile.avatar
        // StubBackend.start() is called for the base address it returns. The message argument
        // prints the saved address if the prefix check fails.
        assertTrue(saved, saved.startsWith(StubBackend.start() + "/upload/image/"))
        // Downloads the stored picture and compares its content type and bytes with the picked
        // file.
        OkHttpClient().newCall(Request.Builder().url(saved).build()).execute().use {
            assertEquals("image/png", it.header("Content-Type"))
            assertArrayEquals(picture.readBytes(), it.body()!!.bytes())
        }
        // Both the homepage header and the Me tab avatar must load the saved address, read through
        // shown.
        assertEquals(saved, shown(avatar))
        assertEquals(saved, shown(tab.requireView().findViewById(R.id.profileAvatar)))
    }

    /** A picture deleted from the gallery before it is read: the preview stays open, nothing changes. */
    @Test
    fun aPickedPhotoThatIsGoneLeavesThePreviewOpen() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserFlows.signUp(home)
        val page: ProfileMainActivity = UserFlows.open(home, "//profile_homepage", mapOf("user_id" to "10001", "entrance" to "me"))
        UserFlows.idleUntil { page.findViewById<TextView>(R.id.tvProfileUsername).text.startsWith("Ari") }
        UserFlows.click(page, R.id.ivProfileAvatar)
        val preview = Robolectric.buildActivity(AvatarPreviewActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        UserFlows.click(preview, R.id.btnEdit)
        UserFlows.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.welbeno.android.common_uicomponents.R.id.rvMenu)
        UserFlows.click { (0 until menu.childCount).map(menu::getChildAt).first { it.findViewById<TextView>(com.welbeno.android.common_uicomponents.R.id.tvMenu).text == "Choose from album" } }
        // The temporary file is created and deleted at once, leaving an address that points to a
        // missing file.
        val gone = File.createTempFile("gallery", ".png").apply { delete() }
        // The pick intent is taken straight from the preview's recorded intents and answered with
        // RESULT_OK.
        shadowOf(preview).receiveResult(shadowOf(preview).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(gone)))
        // The preview must not finish, so no result is passed back to the homepage.
        assertTrue(!preview.isFinishing)
    }

    /** The address of the image the view's controller loads. */
    private fun shown(view: SimpleDraweeView): String =
        PipelineDraweeController::class.java.getDeclaredMethod("getMainUri").apply { isAccessible = true }.invoke(view.controller).toString()
}
