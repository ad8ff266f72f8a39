package com.welbeno.android.common.app

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.welbeno.android.common_frame.R
import java.util.HashMap

/**
 * DialogFragment base class that mirrors BaseFragment's lifecycle hooks.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Kept across view recreation, so onCreateView reuses it instead of inflating again.
     */
    private var rootView: View? = null
    /**
     * Stays false until the first window setup in onStart; after that, onStart only reapplies
     * getWindowAnimations.
     */
    private var animationApplied = false
    private var viewCache: HashMap<Int, View?>? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(rootView: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated once and the root is reused after that. A reused root is detached
        // from its old parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getCancelable()?.let { setCancelable(it) }
        // initView runs before onViewInitialized on every view creation, including when the root
        // is reused.
        initView(view)
        onViewInitialized()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        getCanceledOnTouchOutside()?.let { dialog.setCanceledOnTouchOutside(it) }
        // Only the ACTION_UP of the back key reaches onBackKey, so the down event is never
        // consumed here.
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && onBackKey()
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The first call sets dim, gravity, a transparent background, animations and size. Later
        // calls only swap in getWindowAnimations when it is non-null.
        if (animationApplied) {
            getWindowAnimations()?.let { getDialog()?.window?.setWindowAnimations(it) }
        } else {
            animationApplied = true
            getDialog()?.window?.run {
                setDimAmount(0.4f)
                setGravity(getGravity())
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                getAnimationRes()?.let { setWindowAnimations(it) }
                // Both sizes are WRAP_CONTENT unless getWidth or getWindowHeight is overridden.
                setLayout(getWidth(), getWindowHeight())
            }
        }
    }

    open fun getAnimationRes(): Int? = null

    open fun getGravity(): Int = Gravity.CENTER

    /** null leaves the dialog's default. */
    open fun getCanceledOnTouchOutside(): Boolean? = null

    /** null leaves the fragment's default. */
    open fun getCancelable(): Boolean? = null

    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getWindowAnimations(): Int? = null

    open fun onViewInitialized() {}

    /** Return true to consume the back press. */
    open fun onBackKey(): Boolean = false

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Results are cached per id. A null result counts as a miss and is looked up again on the next
     * call. When getView() gives null, the method returns null and caches nothing.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied after onDestroyView(), so views found earlier are looked up afresh.
        clearViewCache()
    }
}
