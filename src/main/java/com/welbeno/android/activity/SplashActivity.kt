/*
 * Plays a one-shot animated logo on launch, then moves the user on. Once the Fresco image reaches
 * an end point (the single animation loop stops, a still image is set, or loading fails),
 * ensureAuthorized runs exactly once through a captured flag; with no ComicAsyncImageView logo it
 * runs at once. ensureAuthorized either shows the age confirmation and, once its callback runs,
 * calls setUserAuth, starts Firebase, passes a TrackStub to com.ss.android.messagebus and
 * schedules navigateNext 400 ms later, or calls navigateNext directly. navigateNext opens the
 * reader or the home page and finishes the splash on every path.
 */
package com.welbeno.android.activity

import android.app.Activity
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.activity2.ActivityStack
import com.welbeno.android.business.homepage.event.TrackStub
import com.welbeno.android.business.homepage.service.HomeTabController
import com.welbeno.android.common.app2.UserAuthStore
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.launch.ColdLaunchHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.lorbevel.android.app.R

class SplashActivity : BaseSplashActivity() {

  private var logoView: View? = null
  /**
   * Delay in ms before navigateNext after the age confirmation; being above zero, postOnMainThread
   * always sends it through postDelayed rather than running it inline.
   */
  private val delayMillis = 400L

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    logoView = findViewById(R.id.logoView)

    // reset logo view region
    val topMarginCompensateDp = (n.b(this) - n.e(this)) * 0.4f
    // The top margin is 0.4 of the difference of the two n values, truncated by toInt: a
    // difference of 101 gives 40.4f and a margin of 40. Only MarginLayoutParams take it; other
    // params are left unchanged.
    logoView?.layoutParams?.run {
      if (this is ViewGroup.MarginLayoutParams) {
        topMargin = topMarginCompensateDp.toInt()
      }
    }

    if (logoView is ComicAsyncImageView) {
      // Captured by both listeners below; the first end event clears it, so a repeated stop or a
      // later failure cannot route a second time.
      var shouldEnsureAuthorized = true
      fun ensureAuthorizedOnce() {
        if (shouldEnsureAuthorized) {
          shouldEnsureAuthorized = false
          ensureAuthorized()
        }
      }
      val animListener: AnimationListener = object : AnimationListener {
        override fun onAnimationStart(drawable: AnimatedDrawable2?) {
        }

        override fun onAnimationStop(drawable: AnimatedDrawable2?) {
          drawable?.stop()
          ensureAuthorizedOnce()
        }

        override fun onAnimationReset(drawable: AnimatedDrawable2?) {
        }

        override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
        }

        override fun onAnimationFrame(
            drawable: AnimatedDrawable2?,
            frameNumber: Int
        ) {
        }
      }
      val listener: ControllerListener<Any> = object : BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, anim: Animatable?) {
          // Animated logo: routing waits for onAnimationStop, which the one-loop backend set below
          // lets the drawable reach after a single pass.
          if (anim is AnimatedDrawable2) {
            val animatedDrawable2: AnimatedDrawable2 = anim as AnimatedDrawable2
            animatedDrawable2.setAnimationListener(animListener)
            // Set the loop count to 1.
            animatedDrawable2.setAnimationBackend(
                LoopCountAnimationBackend(
                    animatedDrawable2.getAnimationBackend(),
                    1
                )
            )
          } else {
            // A still image has nothing to wait for, so routing starts as soon as it is set.
            ensureAuthorizedOnce()
          }
        }

        override fun onFailure(id: String?, throwable: Throwable?) {
          // On a failed load the flow still moves on, so leaving the splash never depends on the
          // logo loading.
          ensureAuthorizedOnce()
        }
      }
      // Fresco res URI whose path is the resource id of R.drawable.qidong; auto-play starts the
      // animation as soon as the controller attaches the image.
      val uri: Uri = Uri.Builder()
          .scheme("res")
          .path(R.drawable.qidong.toString())
          .build()
      val controller: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
          .setUri(uri)
          .setAutoPlayAnimations(true) as PipelineDraweeControllerBuilder
      controller.setControllerListener(listener)
      val draweeController: DraweeController = controller.build()
      logoView?.let { view -> (view as? ComicAsyncImageView)?.let {
          it.setController(draweeController)
        }
      }
    } else {
      ensureAuthorized()
    }
  }

  private fun ensureAuthorized() {
    // Each getService call looks the service up again by its descriptor; on the unauthorized path
    // navigateNext is reached only if showAgeConfirm invokes its callback.
    if (!my.maya.android.sdk.service_seek.ServiceLocator.getService(
            "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
            UserAuthStore::class.java
        ).isUserAuth()) {
      my.maya.android.sdk.service_seek.ServiceLocator.getService(
          "Lcom/welbeno/android/business/homepage/api/IHomePageService;",
          HomeTabController::class.java
      )
          .showAgeConfirm(this) {
            my.maya.android.sdk.service_seek.ServiceLocator.getService(
                "Lcom/welbeno/android/common/appservice/IAuthorizationService;",
                UserAuthStore::class.java
            ).setUserAuth(this, 1)
            initFirebase()
            com.ss.android.messagebus.a_2.c(TrackStub())
            postOnMainThread(delayMillis) { navigateNext() }
          }
    } else {
      navigateNext()
    }
  }

  override fun initArguments() {
    Logger.d("SplashActivity", "bindView")
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_splash
  }

  override fun initViews() {
  }

  override fun initListeners() {
  }

  private fun initFirebase() {
    com.google.firebase.FirebaseApp.initializeApp(this)
  }

  private fun navigateNext() {
    // A notification launch skips the reader shortcut and goes straight to the home-page check.
    if (intent?.getBooleanExtra("from_notification", false) == true) {
    } else {
      // Otherwise, when ColdLaunchHelper reports the reader as last resumed, the reader is
      // reopened and the splash finishes without opening the home page.
      if (ColdLaunchHelper.isLastResumeReaderActivity()) {
        ColdLaunchHelper.openReaderFromColdLaunch()
        clearFeature(16L)
        finish()
        return
      }
    }

    // The home page opens unless this launch brought the task to front and HomePageActivity is
    // already on the stack; brought to front with it present, only finish runs.
    if (!isBroughtToFront || !isHomePageOnStack()) {
      Router.buildRoute(this, "//homepage")
          .withParam(
              "activity_trans_type",
              4
          )
          .open()
    }

    finish()
  }

  private fun isHomePageOnStack(): Boolean {
    // Matches by simple class name only, so a class named HomePageActivity in any package counts;
    // an empty stack returns false.
    val activities: Array<Activity> = ActivityStack.getActivities()
    for (activity in activities) {
      if (activity.javaClass.simpleName == "HomePageActivity") {
        return true
      }
    }

    return false
  }

  /**
   * Wraps another backend and overrides only getLoopCount, reporting the count given at
   * construction; every other call goes to the delegate.
   */
  class LoopCountAnimationBackend(
      animationBackend: AnimationBackend?,
      loopCount: Int
  ) :
      AnimationBackendDelegate<AnimationBackend>(animationBackend) {
    private var loopCount = 1
    override fun getLoopCount(): Int {
      return loopCount
    }

    init {
      this.loopCount = loopCount
    }
  }
}
