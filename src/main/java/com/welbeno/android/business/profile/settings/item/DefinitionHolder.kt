/*
 * Shows three image-quality choices and keeps the reader service's stored quality code in step
 * with taps. qualityMap pairs each view with a code, from 3 for 480p to 1 for 1080p. bind reads
 * the current code through getCurrentPage and highlights the matching view. A tap then writes the
 * new code with setCurrentPage, posts it on ProfileEventBus and moves the highlight. The current
 * code is fetched from the service on each call rather than cached.
 */
package com.welbeno.android.business.profile.settings.item

import android.view.View
import android.widget.TextView
import com.welbeno.android.business.profile.settings.SwitchSettingItem
import com.welbeno.android.business.profile.view.ProfileEventBus
import com.welbeno.android.business.reader.m.ReaderCallback
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.dorteria.android.common.view.DefinitionSelectView
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import my.maya.android.sdk.service_seek.ServiceLocator

class DefinitionHolder(view: View) : SettingsItemViewHolder<SwitchSettingItem>(view) {
    private val qualityLabel = view.findViewById<TextView>(R.id.imageQuality)
    /**
     * Fixed order 480, 720, 1080, which bind walks to reset all three views.
     */
    private val definitionViews = mutableListOf<DefinitionSelectView>()
    private val definition480 = itemView.findViewById<DefinitionSelectView>(R.id.definition480)
    private val definition720 = itemView.findViewById<DefinitionSelectView>(R.id.definition720)
    private val definition1080 = itemView.findViewById<DefinitionSelectView>(R.id.definition1080)

    init {
        definitionViews.add(definition480)
        definitionViews.add(definition720)
        definitionViews.add(definition1080)
    }

    /**
     * Must stay above the second init block, because initializers run top to bottom and the map
     * would still be null when that block fills it.
     */
    private val qualityMap = mutableMapOf<DefinitionSelectView, Int>()

    /**
     * Last code chosen by a tap; it starts at 3 (480p) and is the value sent to ProfileEventBus.
     */
    private var selectedQuality = 3

    init {
        // lower value means higher definition
        qualityMap[definition480] = 3
        qualityMap[definition720] = 2
        qualityMap[definition1080] = 1

        itemView.context.resources.also {
            definition480.setText(it.getString(R.string.image_quality_480p))
            definition720.setText(it.getString(R.string.image_quality_720p))
            definition1080.setText(it.getString(R.string.image_quality_1080p))
        }
    }

    override fun bind(data: SwitchSettingItem) {
        super.bind(data)
        qualityLabel.setSansBoldText()
        val readerCallback = ServiceLocator.getService(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java
        )
        // A null service or a code outside 1 to 3 matches no view, so all three get black_10.
        val currentDefinition: Int? = readerCallback?.getCurrentPage()

        var defaultSelectedView: DefinitionSelectView? = null

        qualityMap.entries.forEach {
            if (it.value == currentDefinition) {
                defaultSelectedView = it.key
            }
        }

        // Every view is reset on each bind because holders are recycled. The matched view gets
        // black and the others get black_10.
        definitionViews.forEach { view ->
            view.setTextColors(
                itemView.resources.getColor(R.color.color_T2),
                itemView.resources.getColor(R.color.color_T2)
            )

            view.setTextColor(itemView.resources.getColor(R.color.color_T2))

            if (view == defaultSelectedView) {
                view.setColor(itemView.resources.getColor(R.color.black))
            } else {
                view.setColor(itemView.resources.getColor(R.color.black_10))
            }
        }

        // Reassigned on each bind; all three listeners pass the tapped view to selectDefinition.
        definition480.setOnClickListener {
            selectDefinition(it as DefinitionSelectView)
        }
        definition720.setOnClickListener {
            selectDefinition(it as DefinitionSelectView)
        }
        definition1080.setOnClickListener {
            selectDefinition(it as DefinitionSelectView)
        }
    }

    private fun selectDefinition(view: DefinitionSelectView) {
        // Tracked before the no-change check, so tapping the quality already selected is still
        // logged.
        TrackNodeHelper.trackEvent(
            object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("element", "definition")
                }
            },
            "click_setting_element",
            null
        )

        val readerCallback = ServiceLocator.getService(
            "Lcom/welbeno/android/business/reader/service/IComicReaderService;",
            ReaderCallback::class.java
        )
        val currentDefinition: Int? = readerCallback?.getCurrentPage()
        if (currentDefinition == qualityMap[view]) {
            return
        }

        // Example: the stored code is 2 (720p) and the user taps 1080p, so code 1 is saved, passed
        // to setCurrentPage, then posted.
        qualityMap[view]?.let {
            selectedQuality = it
            readerCallback?.setCurrentPage(it)
        }

        // Posted even when readerCallback is null; in that case nothing reaches the service, but
        // listeners still get the code.
        ProfileEventBus.notifyListeners(selectedQuality)

        // Found from the code read before the write, so it points at the view that was highlighted
        // before the tap.
        var defaultSelectedView: DefinitionSelectView? = null

        qualityMap.entries.forEach {
            if (it.value == currentDefinition) {
                defaultSelectedView = it.key
            }
        }

        // If no view matched the old code, only the tapped view changes.
        defaultSelectedView?.applySelection(false)
        view.applySelection(true)
    }
}
