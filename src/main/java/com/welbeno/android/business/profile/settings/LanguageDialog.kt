/*
 * Shows a bottom-anchored dialog that lists languages and bolds the row whose language matches the
 * app's current locale. Callers fill languages and set listener, then call show. onCreate copies
 * both into a LanguageAdapter, so both must be set before the dialog is first created. A row tap
 * passes that row's Locale to the listener, and only the cancel button calls dismiss here.
 */
package com.welbeno.android.business.profile.settings

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.welbeno.android.business.profile.api.LanguageItem
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.language.LocaleManager
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import my.maya.android.sdk.service_seek.ServiceLocator

class LanguageDialog : Dialog {
    /**
     * Read once in onCreate and copied into the adapter's own list, so entries added after the
     * dialog is first created do not appear.
     */
    val languages = mutableListOf<LanguageItem>()

    /**
     * Handed to the adapter in onCreate, so assigning it later does not reach the rows; while
     * null, row taps do nothing.
     */
    var listener: LocaleSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the default window background so only the layout's own drawable shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(R.layout.settings_language_dialog_layout)
        findViewById<TextView>(R.id.dialogCancelBtn).also {
            it.setSansSemiBoldText()
            it.setOnClickListener { dismiss() }
        }

        findViewById<RecyclerView>(R.id.languageItemRecycler).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = LanguageAdapter().apply {
                items.addAll(languages)
                listener = this@LanguageDialog.listener
            }
            // Rows are separated by language_dialog_div_bg drawn as an item decoration, not by the
            // item layout.
            val dateDecoration = DividerDecoration(context, 1)
            dateDecoration.setDivider(context.resources.getDrawable(R.drawable.language_dialog_div_bg))
            it.addItemDecoration(dateDecoration)
        }
    }

    override fun show() {
        // Attributes are edited after super.show() and reassigned to window.attributes so the
        // visible window takes them; this runs on every show.
        super.show()
        window?.attributes?.let { params ->
            params.width = (n.a(context) - n.a(context, 12F)).toInt()
            // bottom, horizontally centered
            params.gravity = Gravity.BOTTOM.or(Gravity.CENTER)
            // Dim level for content behind the dialog, on a scale from 0 (none) to 1 (opaque).
            params.dimAmount = 0.4F
            window?.attributes = params
            window?.setWindowAnimations(R.style.language_dialog_style)
        }
    }

    constructor(context: Context) : super(context)

    class LanguageAdapter : RecyclerView.Adapter<LanguageItemHolder>() {
        val items = mutableListOf<LanguageItem>()
        var listener: LocaleSelectListener? = null
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.settings_language_dialog_item, parent, false)
            return LanguageItemHolder(view)
        }

        override fun onBindViewHolder(holder: LanguageItemHolder, position: Int) {
            holder.bind(items[position], listener)
        }
    }

    /**
     * The item layout's root must be a TextView, because bind casts itemView directly.
     */
    class LanguageItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: LanguageItem, listener: LocaleSelectListener?) {
            val textView = itemView as TextView
            // Label is the translation, then " - ", then the local name, e.g. "German - Deutsch".
            textView.text = data.localLanguageTranslation + " - " + data.localLanguage

            // Looked up on every bind; if the service is null, curLocale is null and no row is
            // bolded.
            val service = ServiceLocator.getService("Lcom/welbeno/android/common/locale/ILocaleService;", LocaleManager::class.java)
            val curLocale = service?.getAppLocale()
            // Compares only language codes, so en-US and en-GB both match an app locale of en-GB.
            if (data.locale.language == curLocale?.language) {
                textView.setSansBoldText()
            } else {
                // Holders are recycled, so a row that was bold for another language would keep its
                // bold face without this reset.
                textView.typeface = null
            }

            textView.setOnClickListener {
                listener?.onLocaleSelected(data.locale)
            }
        }
    }
}
