/*
 * Resumes reading after a cold launch. A lifecycle callback records in the normal Keva store
 * whether the last resumed non-splash activity was a comic or novel reader.
 * isLastResumeReaderActivity combines that flag with the remote showContinueReadView setting.
 * openReaderFromColdLaunch reads the saved genre, book and chapter from the same store and routes
 * to the matching reader. The callbacks must be registered before activities resume, or the flag
 * is stale.
 */
package com.welbeno.android.launch

import android.app.Activity
import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.router.Router
import com.welbeno.android.activity.SplashActivity
import com.welbeno.android.activity2.ActivityLifecycleAdapter
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.isTrue
import com.welbeno.android.model.MediaBookGenre
import com.welbeno.android.novel.reader.service.INovelReaderService
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

object ColdLaunchHelper {
    fun registerLifecycleCallbacks() {
        BaseApplication2.inst.registerActivityLifecycleCallbacks(ColdLaunchActivityCallbacks())
    }

    fun openReaderFromColdLaunch() {
        val keva = MayaKevaProvider.getNormalKeva()
        // A missing genre key defaults to COMIC, so only a stored non-comic value opens
        // //novel_reader. For example, with nothing saved the route is //reader.
        val bopkType = if (keva.getInt(
                "key_bopk_type",
                MediaBookGenre.COMIC.value
            ) == MediaBookGenre.COMIC.value
        ) "//reader" else "//novel_reader"
        // Missing ids become empty strings and are still passed as route params.
        val bookId =
            keva.getString("key_book_id", "")
        val chapterId =
            keva.getString("key_chapter_id", "")
        // Sets the referrer node before the route opens, so params it tracks get
        // module_name=launch.
        ReferrerHelper.setReferrer(ColdLaunchTrackProvider())
        Router.buildRoute(BaseApplication2.inst, bopkType)
            .withParam("book_id", bookId)
            .withParam("jump_from_cold_launch", true)
            .withParam("chapter_id", chapterId)
            .withParam("back_url", "//homepage")
            .withParam("reader_entrance", "cold_launch")
            .withParam("activity_trans_type", 1)
            .open()

    }

    /**
     * True only when the setting is exactly 1 and the last recorded resume was a reader. A setting
     * of 0 or 2 gives false.
     */
    fun isLastResumeReaderActivity(): Boolean {
        val showContinueRead =
            SettingsManager.obtain(ReaderColdLaunchSettingsConfig::class.java).getSettingsConfig().showContinueReadView == 1
        val lastResumeReader = MayaKevaProvider.getNormalKeva()
            .getBoolean("key_last_resume_reader_activity", false)
        return showContinueRead && lastResumeReader
    }

    class ColdLaunchTrackProvider : TrackNode {
        override fun onTrack(params: TrackParams) {
            params.put("module_name", "launch")
        }
    }

    class ColdLaunchActivityCallbacks : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity) {
            // Splash resumes are ignored, so the flag keeps the value from the activity resumed
            // before the splash screen.
            if (activity is SplashActivity) return
            val comicReaderService = ServiceLocator.getService(
                "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
                ReaderCallback::class.java
            )
            // The safe call yields null when the service is missing, and isTrue reduces that
            // nullable result to a Boolean.
            val isOnComicReader = comicReaderService?.isAttachedTo(activity).isTrue()

            val novelReaderService = ServiceLocator.getService(
                "Lcom/welbeno/android/novel/reader/service/INovelReaderService;",
                INovelReaderService::class.java
            )
            val isOnNovelReader = novelReaderService?.isActivityAllowed(activity).isTrue()

            // Written on every non-splash resume, so moving from a reader to any other activity
            // clears the flag.
            MayaKevaProvider.getNormalKeva().putBoolean(
                "key_last_resume_reader_activity",
                isOnComicReader || isOnNovelReader
            )
        }
    }
}
