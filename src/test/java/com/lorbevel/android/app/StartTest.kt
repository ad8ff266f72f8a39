/*
 * Opens the app the way a launcher does, under Robolectric with native graphics. It starts
 * StubBackend and checks both the application class and that the launch intent targets
 * SplashActivity. It then builds that activity, prints the visible texts of its window and of any
 * showing dialog, and saves a screenshot with the dialog drawn over the window. If the start.route
 * system property is set, it also opens that route and builds, prints and saves the activity the
 * route starts.
 */
package com.lorbevel.android.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.router.Router
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.Screen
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

        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // which is why assertNotNull comes before the !! below.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull(launcher)
        assertEquals(SplashActivity::class.java.name, launcher!!.component!!.className)
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows runs whatever those steps posted to the main looper.
        val activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.window.decorView
        println("screen: " + activity.javaClass.simpleName)
        printTexts(root)
        // A first launch asks for the privacy consent over the splash.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        // dialog is null when no dialog was ever created or the latest one is not showing; in that
        // case only the activity's window is printed and saved.
        dialog?.let {
            println("dialog: " + org.robolectric.shadows.ShadowDialog.getLatestDialog().javaClass.simpleName)
            printTexts(it)
        }
        val logo = activity.findViewById<ImageView>(R.id.logoView)
        println("logo: " + (if (logo.isShown && logo.drawable != null) "shown" else "missing"))

        Screen.save(root, "target/start.png", dialog)

        // The logo assertions come after Screen.save, so even a failing run leaves the screenshot
        // behind.
        assertTrue(logo.isShown)
        assertNotNull(logo.drawable)

        // -Dstart.route=//host?key=value opens that route from the start screen, as a link there
        // would, and shows the screen it reaches (texts and target/start-route.png).
        val route = System.getProperty("start.route")
        if (!route.isNullOrEmpty()) {
            Router.buildRoute(activity, route).open()
            // nextStartedActivity pops the intent that the route started. If the route started no
            // activity, intent is null and the !! below throws.
            val intent = shadowOf(app).nextStartedActivity
            println("route: $route -> " + intent?.component?.className)
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("screen: " + screen.javaClass.simpleName)
            printTexts(screen.window.decorView)
            Screen.save(screen.window.decorView, "target/start-route.png")
        }
    }

    /**
     * Walks the tree depth first and prints each visible TextView with non-blank text; a view that
     * is not shown ends the walk of its whole subtree.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
