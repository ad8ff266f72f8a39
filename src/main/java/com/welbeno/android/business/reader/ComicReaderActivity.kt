/*
 * Hosts the comic reader: the base setup hooks style the window and place a ComicReaderFragment,
 * built from the intent extras, in the fragment container, and the activity keeps a reference to
 * it. The first focus gain asks that fragment for the directory, and each openBook call reaches it
 * after the base handling. For tracking, the parent node comes from the intent's referrer, or else
 * from a frozen delegate that adds the module_name extra.
 */
package com.welbeno.android.business.reader

import android.os.Bundle
import android.view.WindowManager
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.app.WindowUtils
import com.welbeno.android.common.app2.BookSource2
import com.welbeno.android.common.app2.ScreenType
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.common.settings.manager.SettingsManager
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.freeze
import com.alvabex.lib.track.getReferrerTrackNode

@Suppress("unused")
class ComicReaderActivity : BaseLifecycleActivity(), BookSource2, KeyedTrackNode {
    /**
     * Set on the first focus gain, so requestDirectory runs once per activity instance.
     */
    private var hasFocused = false
    /**
     * Null until initViews runs; calls made through it before then are skipped.
     */
    private var fragment: ComicReaderFragment? = null

    override fun onTrack(params: TrackParams) {
        super.onTrack(params)
    }

    override fun getSourceNode(): TrackNode? {
        return super.getSourceNode()
    }

    override fun getKeyMap(): Map<String, String>? {
        return super.getKeyMap()
    }

    private class ComicReaderTrackDelegate(private val activity: ComicReaderActivity) : KeyedTrackNode {
        override fun getParentNode(): TrackNode? {
            return super.getParentNode()
        }

        override fun getSourceNode(): TrackNode? {
            return super.getSourceNode()
        }

        override fun isTrackable(): Boolean {
            return super.isTrackable()
        }

        override fun getKeyMap(): Map<String, String>? {
            return super.getKeyMap()
        }

        override fun onTrack(trackParams: TrackParams) {
            // Reads module_name from the host activity's current intent each time the node is
            // tracked, inside runSafely.
            runSafely {
                trackParams.put("module_name", activity.intent.extras?.getString("module_name"))
            }
        }
    }
    override fun getParentNode(): TrackNode {
        // A referrer node carried by the intent takes priority; only without one is a delegate
        // built and frozen, anew on each call.
        return intent.getReferrerTrackNode() ?: ComicReaderTrackDelegate(this).freeze()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // For a cold-launch open, the feature is cleared before super.onCreate rather than after
        // it.
        if (intent.getBooleanExtra("jump_from_cold_launch", false)) {
            clearFeature(256L)
        }
        super.onCreate(savedInstanceState)
        transitionDisabled = true
    }

    override fun getLayoutId(): Int {
        return R.layout.reader_activity_comic
    }

    override fun initArguments() {
        WindowUtils.setStatusBarStyle(window, false)
        WindowUtils.setLightNavigationBar(window, false)
        // Alpha 255 makes the status bar color fully opaque.
        WindowUtils.setStatusBarColorAlpha(window, resources.getColor(R.color.color_reader_comic_no3), 255)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun initViews() {
        val fragment = ComicReaderFragment()
        // The fragment gets the activity's intent extras as its arguments, or null when there are
        // none.
        fragment.arguments = intent.extras
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
        // commit only schedules the transaction, so the fragment may not be attached yet when this
        // reference is stored.
        this.fragment = fragment
    }

    override fun initListeners() {

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocused && hasFocus) {
            hasFocused = true
            // Waiting for focus puts the directory request after the window is shown instead of
            // during creation.
            fragment?.requestDirectory()
        }
    }

    override fun isSecure(): Boolean = SettingsManager.getBoolean("show_logo_at_content.enable_record")

    override fun getReaderType(): ScreenType = ScreenType.READER

    /**
     * A missing extras bundle or book_id yields an empty string, not null.
     */
    override fun getBookId(): String = intent.extras?.getString("book_id").orEmpty()

    override fun isTrackable() = true

    override fun openBook(bookId: String, chapterId: String?) {
        super.openBook(bookId, chapterId)
        // The base handling runs first; chapterId may be null when passed on.
        fragment?.onChapterChanged(bookId, chapterId)
    }
}
