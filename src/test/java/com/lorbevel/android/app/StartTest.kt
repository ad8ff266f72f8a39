package com.lorbevel.android.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.app.ComicApplication
import com.welbeno.android.stubserver.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the manifest's application and launcher activity, as a user opens the app. Prints the
 * texts on screen and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun start() {
        println("backend: " + StubBackend.start())
        val app = RuntimeEnvironment.getApplication()
        println("application: " + app.javaClass.name)
        assertTrue(app is ComicApplication)

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull(launcher)
        assertEquals(SplashActivity::class.java.name, launcher!!.component!!.className)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("screen: " + activity.javaClass.simpleName)
        printTexts(root)
        val logo = activity.findViewById<ImageView>(R.id.logoView)
        println("logo: " + (if (logo.isShown && logo.drawable != null) "shown" else "missing"))

        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/start.png (${root.width}x${root.height})")

        assertTrue(logo.isShown)
        assertNotNull(logo.drawable)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
