/*
 * Binds a reader options row to a ReaderViewModel: a brightness slider that writes into
 * brightnessData, an image-quality label that follows wifiQualityData, and a slide-mode panel
 * inflated from a region-dependent stub. bind stores the model and wires the three parts in turn.
 * unbind removes the shared observer from that stored model, so it should run before the holder is
 * rebound or recycled.
 */
package com.welbeno.android.business.reader.uiopt

import android.view.View
import android.view.ViewStub
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.slide.BaseSlideModeView
import com.welbeno.android.business_reader_reader_impl.R
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import my.maya.android.sdk.service_seek.ServiceLocator
import java.util.Locale

class ReaderDefinitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var readerViewModel: ReaderViewModel? = null

    private var slideModeView: BaseSlideModeView? = null

    /**
     * Created once per holder and reused across binds, so unbind can remove exactly the instance
     * that bindDefinition registered.
     */
    private val definitionObserver: Observer<Int> = object : Observer<Int> {
        override fun onChanged(integer: Int) {
            val qualityText = getImageQualityLabel(itemView.context, integer)
            readerDefinitionDesc.text = qualityText
        }
    }

    private val brightnessSeekBar: SeekBar = itemView.findViewById(R.id.brightnessSeekBar)
    private val slideModeViewStub4JP: ViewStub = itemView.findViewById(R.id.slideModeViewStub4JP)
    private val slideModeViewStub: ViewStub = itemView.findViewById(R.id.slideModeViewStub)
    private val readerDefinition: View = itemView.findViewById(R.id.readerDefinition)
    private val readerDefinitionDesc: TextView = itemView.findViewById(R.id.readerDefinitionDesc)

    fun unbind() {
        readerViewModel?.wifiQualityData?.removeObserver(definitionObserver)
    }

    fun bind(readerViewModel: ReaderViewModel, listener: DefinitionChangeListener?) {
        this.readerViewModel = readerViewModel
        bindBrightness(readerViewModel)
        bindDefinition(readerViewModel, listener)
        bindSlideMode(readerViewModel)
    }

    private fun bindDefinition(readerViewModel: ReaderViewModel?, listener: DefinitionChangeListener?) {
        // A missing value falls back to 3, so the label is filled before the first observer
        // callback arrives.
        val definition = readerViewModel?.wifiQualityData?.value ?: 3
        val qualityText = getImageQualityLabel(itemView.context, definition)
        readerDefinitionDesc.setSansSemiBoldText(qualityText)
        // Observing with the model's lifecycleOwner lets LiveData drop this observer when that
        // owner is destroyed. unbind covers detaching it earlier.
        readerViewModel?.wifiQualityData?.observe(readerViewModel.lifecycleOwner, definitionObserver)
        readerDefinition.setOnClickListener(DefinitionClickListener(listener))
    }

    private fun bindSlideMode(readerViewModel: ReaderViewModel?) {
        // A null region, or any country code other than Locale.JAPAN's (compared
        // case-insensitively), selects the default stub below.
        val region = ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)?.getRegion()
        // Japan uses its own slide mode layout
        slideModeView = slideModeView ?: if (Locale.JAPAN.country.equals(region, ignoreCase = true)) {
            // Inflation happens only on the first bind, and later binds reuse slideModeView. A
            // ViewStub is removed from its parent once inflated and cannot inflate a second time.
            slideModeViewStub4JP.inflate() as BaseSlideModeView
        } else {
            slideModeViewStub.inflate() as BaseSlideModeView
        }
        readerViewModel?.let { slideModeView?.bindViewModel(it) }
    }

    private fun bindBrightness(readerViewModel: ReaderViewModel?) {
        val brightnessData = readerViewModel?.brightnessData?.value ?: 100
        // Progress is set before the new listener is attached, so this initial value is not
        // written back through this model's BrightnessChangeListener. An absent value shows 100.
        brightnessSeekBar.progress = brightnessData
        brightnessSeekBar.setOnSeekBarChangeListener(BrightnessChangeListener(readerViewModel))
    }

    private class DefinitionClickListener(
            private val listener: DefinitionChangeListener?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Every click reports the fixed value 1, whatever the current definition is.
            listener?.onDefinitionSelected(1)
        }
    }

    private class BrightnessChangeListener(private val readerViewModel: ReaderViewModel?) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Writes on every progress change, user drags and programmatic ones alike, because
            // fromUser is not checked.
            readerViewModel?.brightnessData?.value = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Logger.d("ComicViewLayout", "startTouch")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Logger.d("ComicViewLayout", "stopTouch")
        }
    }
}
