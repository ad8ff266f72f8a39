/*
 * Full-screen debug dialog that lists searchable pop view items in a RecyclerView, toggles the
 * persisted force-debug flag and filters the list as the user types. setupViews runs once the view
 * exists; it builds a TriggerAdapter from items and wires the clicks. The switch only mirrors
 * TriggerAdapter.forceEnabled, which writes through to ForceDebugStorage.
 */
package com.bytedance.ies.popviewmanager.debug.force

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ies.popviewmanager.R
import com.bytedance.ies.popviewmanager.showToast
import java.util.Locale

internal class NewForceExecuteFragment : DialogFragment(), View.OnClickListener {
    lateinit var triggerAdapter: TriggerAdapter
    /**
     * Source for the adapter; while it is null the list starts empty.
     */
    private var items:List<SearchableItem>? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_force_execute, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews relies on requireView(), which works here because the view returned from
        // onCreateView is already attached to the fragment.
        setupViews()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
    }


    private fun setupViews() {
        requireView().findViewById<RelativeLayout>(R.id.force_debug_container).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.force_dialog_header_back_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.force_dialog_header_more_btn).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter's callback dismisses the dialog only when it reports true; a false argument
        // leaves the dialog open.
        triggerAdapter = TriggerAdapter(items.orEmpty(), context) {
            if (it) {
                dismiss()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = triggerAdapter
        val switcher = requireView().findViewById<SwitchCompat>(R.id.switcher)
        // Shows the persisted flag, which the adapter read from ForceDebugStorage when it was
        // built.
        switcher.isChecked = triggerAdapter.forceEnabled
        //搜索框增加监听
        val editText = requireView().findViewById<EditText>(R.id.search_edit)
        editText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    // The query is lowercased here because RegistryData matching lowercases only
                    // its own fields, not the query.
                    triggerAdapter.filter.filter(s.toString().lowercase(Locale.getDefault()))
                } else {
                    // An empty constraint makes the filter restore the full list.
                    triggerAdapter.filter.filter("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.force_debug_container -> {
                    // Assigning through the adapter's setter also persists the new value.
                    triggerAdapter.forceEnabled = !triggerAdapter.forceEnabled
                    val switcher = requireView().findViewById<SwitchCompat>(R.id.switcher)
                    switcher.isChecked = triggerAdapter.forceEnabled
                    // The toast appears only when the flag turns on.
                    if (triggerAdapter.forceEnabled) {
                        context?.let { showToast(it, "忽略PopView的控制条件\n注：不代表该PopView必定能展示") }
                    }
            }
            R.id.force_dialog_header_back_btn -> {
                this.dismiss()
            }
            // The more button only shows a toast.
            R.id.force_dialog_header_more_btn -> {
                context?.let { showToast(it, "更多功能正在开发中,敬请期待") }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
