/*
 * Binds the toolbar panel that lets the reader pick 480p, 720p or 1080p image definition. Each
 * option view is paired with a level in definitionValueMap. Binding highlights the option that
 * matches the view model's wifiQualityData. Tapping another option saves its level to ReaderPrefs,
 * pushes it into wifiQualityData and moves the highlight, while the back control reports 0 through
 * DefinitionChangeListener.
 */
package com.welbeno.android.business.reader.uiopt

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.prefs.ReaderPrefs
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.extensions.getColorCompat
import com.welbeno.android.common.utils.touch.TouchExpander
import com.dorteria.android.common.view.DefinitionSelectView

class DefinitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val backView = itemView.findViewById<View>(R.id.readerDefinitionBack)
    private val definition1080View = itemView.findViewById<DefinitionSelectView>(R.id.definition1080)
    private val definition720View = itemView.findViewById<DefinitionSelectView>(R.id.definition720)
    private val definition480View = itemView.findViewById<DefinitionSelectView>(R.id.definition480)

    private val definitionViews = ArrayList<DefinitionSelectView>()
    /**
     * Maps each option view to its level; both highlighting and saving read levels from here.
     */
    private val definitionValueMap = LinkedHashMap<DefinitionSelectView, Int>()

    init {
        definitionViews.apply {
            add(definition480View)
            add(definition720View)
            add(definition1080View)
        }
        // Definition levels: 1 = 1080p, 2 = 720p, 3 = 480p
        definitionValueMap.apply {
            put(definition480View, 3)
            put(definition720View, 2)
            put(definition1080View, 1)
        }

        definition480View.setText(itemView.context.resources.getString(R.string.image_quality_480p))
        definition720View.setText(itemView.context.resources.getString(R.string.image_quality_720p))
        definition1080View.setText(itemView.context.resources.getString(R.string.image_quality_1080p))

        definitionViews.forEach {
            it.setIconColors(
                getColorCompat(R.color.color_reader_comic_no1),
                getColorCompat(R.color.color_reader_comic_no1_08)
            )
            it.setTextColors(
                getColorCompat(R.color.color_reader_comic_no1),
                getColorCompat(R.color.color_reader_comic_no1_60)
            )
        }
    }

    fun bindDefinitions(readerViewModel: ReaderViewModel?, listener: DefinitionChangeListener?) {
        // Falls back to level 3 when there is no view model or no value, so 480p is highlighted by
        // default.
        val definition = readerViewModel?.wifiQualityData?.value ?: 3
        TouchExpander.attach(backView)
            .expand(5f)
        backView.setOnClickListener(BackClickListener(listener))
        // Every option is reset here, so after binding exactly one view is highlighted for levels
        // 1 to 3, and none for any other value such as 0.
        definitionValueMap.forEach {
            it.key.applySelection(it.value == definition)
        }

        // Click listeners are set again on each bind, so they use the view model passed in this
        // time.
        definition480View.setOnClickListener {
            selectDefinition(readerViewModel, it as DefinitionSelectView)
        }
        definition720View.setOnClickListener {
            selectDefinition(readerViewModel, it as DefinitionSelectView)
        }
        definition1080View.setOnClickListener {
            selectDefinition(readerViewModel, it as DefinitionSelectView)
        }
    }

    private fun selectDefinition(readerViewModel: ReaderViewModel?, view: DefinitionSelectView) {
        // Uses the same level-3 fallback as bindDefinitions, so the comparison matches what was
        // highlighted.
        val previousDefinition = readerViewModel?.wifiQualityData?.value ?: 3
        when {
            // Tapping the option that is already selected does nothing. For example, with the
            // current level at 2 (720p), tapping 1080p saves level 1 and sets wifiQualityData to
            // 1, which ComicViewLayout's observer turns into new spacing; then 720p loses its
            // highlight and 1080p gains it.
            previousDefinition != definitionValueMap[view] -> {
                val newDefinition = definitionValueMap[view]
                newDefinition?.let {
                    ReaderPrefs.putPreference("reader_wifi_quality", it)
                }
                readerViewModel?.wifiQualityData?.value = newDefinition
                // Searches by value because the map is keyed by view; if the previous level has no
                // view, no option is cleared.
                val previousSelectionView : DefinitionSelectView? = definitionValueMap.let { map ->
                    var found: DefinitionSelectView? = null
                    map.forEach {
                        if (previousDefinition == it.value) {
                            found = it.key
                        }
                    }
                    found
                }
                previousSelectionView?.applySelection(false)
                view.applySelection(true)
            }
        }
    }

    private class BackClickListener(private val listener: DefinitionChangeListener?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Sends 0 for the back action; with a null listener the click does nothing.
            listener?.onDefinitionSelected(0)
        }
    }
}
