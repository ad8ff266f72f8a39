/*
 * Fragment base whose root view is inflated once and then reused. Setup runs eagerly in
 * onViewCreated, or on the first onResume when shouldLazyLoad is true and no shown state was
 * saved. Both paths call initView and then onPreLoad, onLoad and onPostLoad, in that order. Key
 * and back events go through KeyEventDispatcher first and fall back to the overridable handle
 * hooks. A per-id view cache serves findView and is cleared after onDestroyView.
 */
package com.welbeno.android.common.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welbeno.android.common.keys.KeyEventDispatcher
import com.welbeno.android.common.keys.KeyEventListener
import java.util.HashMap

/**
 * Base Fragment class with lazy-loading semantics and back-press dispatch.
 */
abstract class BaseFragment : Fragment(), KeyEventListener {

    private var rootView: View? = null
    /**
     * Restored in onCreate from the saved "last_is_show" flag; it is false on a fresh start.
     */
    private var lastShowState = false
    private var visible = false
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Keeps the lazy path in onResume() from loading more than once.
     */
    private var firstLoad = true

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView(rootView: View)
    protected fun getRootView(): View? = rootView

    protected fun isShownToUser(): Boolean = visible
    /**
     * Overrides must call super, or isShownToUser stops tracking these calls.
     */
    open fun onVisible() { visible = true }
    open fun onInvisible() { visible = false }

    open fun getPageName(): String? = null

    open fun setDefaultData(defaultDatas: Any) {}

    open fun shouldLazyLoad(): Boolean = false

    open fun hasBackOverride(): Boolean = false
    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
    open fun handleKeyUp(keyCode: Int, event: KeyEvent?): Boolean = false

    open fun onPreLoad() {}
    open fun onLoad() {}
    open fun onPostLoad() {}

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Misses, including ids that are not found, fall through to getView().findViewById on every
     * call until a non-null view is cached.
     */
    open fun findView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val fragmentView = getView() ?: return null
            view = fragmentView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * True defers initView and the load hooks from onViewCreated to onResume(). A saved shown state
     * forces the eager path.
     */
    private fun isLazyLoad(): Boolean = !lastShowState && shouldLazyLoad()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read here so that isLazyLoad already sees the restored state when onViewCreated runs.
        lastShowState = savedInstanceState?.getBoolean("last_is_show") ?: false
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is inflated only once per instance. When the view is recreated, the same root
        // is detached from its old parent and returned again.
        if (rootView == null) {
            rootView = inflateRootView(inflater, container)
        }
        (rootView?.parent as ViewGroup?)?.removeView(rootView)
        return rootView
    }

    private fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On the eager path initView runs here; on the lazy path it waits for onResume().
        rootView?.let { root ->
            if (!isLazyLoad()) {
                initView(root)
            }
            // Setting a click listener makes the root clickable, so taps on empty areas are
            // consumed instead of reaching the views behind the fragment.
            root.setOnClickListener(NoOpClickListener)
        }
        if (!isLazyLoad()) {
            onPreLoad()
            onLoad()
            onPostLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        rootView ?: return
        // Example: with shouldLazyLoad true and nothing saved, the fragment is lazy. The first
        // onResume runs setup and sets firstLoad to false, so later resumes do nothing.
        if (firstLoad && isLazyLoad()) {
            rootView?.let { initView(it) }
            onPreLoad()
            onLoad()
            onPostLoad()
            firstLoad = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // isVisible() is saved here so a recreated fragment restores it into lastShowState.
        outState.putBoolean("last_is_show", isVisible())
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // --- KeyEventListener ---

    override fun onBackPressed(): Boolean =
        KeyEventDispatcher.backKeyDispatcher.dispatch(this, null) || hasBackOverride()

    /**
     * The dispatcher gets the event first, and handleKeyDown runs only when it returns false,
     * since || short-circuits. onBackPressed works the same way with hasBackOverride, and onKeyUp
     * with handleKeyUp.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        KeyEventDispatcher.keyDownDispatcher.dispatch(this, KeyEventDispatcher.KeyDownArgs(keyCode, event))
            || handleKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean =
        KeyEventDispatcher.keyUpDispatcher.dispatch(this, KeyEventDispatcher.KeyUpArgs(keyCode, event))
            || handleKeyUp(keyCode, event)

    companion object
}
