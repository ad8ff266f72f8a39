/*
 * Shows a book's chapters or volumes in a paged list where the reader ticks the ones to buy, and
 * answers price and selection queries for the purchase screen. getItemViewType picks the layout
 * from each item's sub-genre, onCreateViewHolder builds it and clips chapter rows along a slanted
 * edge, and onBindViewHolder fills the row and wires its checkbox. Tick state lives in
 * checkedItems, keyed by item id rather than position, so it outlasts view recycling. The query
 * methods filter the adapter's current items and then read checkedItems, and selectionListener
 * fires after each tick change.
 */
package com.welbeno.android.business.wallet.wallet_impl.bulk_purchase_chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_wallet_wallet_impl.R
import com.welbeno.android.common.app.AbsApplication
import com.welbeno.android.common.cliplayout.applier.ClipApplier
import com.welbeno.android.common.cliplayout.shape.RoundCornerPath
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.model.ChapterPayStatus
import com.welbeno.android.model.ItemDetail
import com.welbeno.android.model.ItemSubGenreType

class BulkPurchaseChapterAdapter : PagingDataAdapter<ItemDetail, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Maps itemId to tick state, and a missing entry counts as unticked. Only visible checkboxes
     * and selectAll write here, so purchased and free items never gain entries through binding.
     */
    private val checkedItems = HashMap<String, Boolean>()
    /**
     * Carries no data, so a listener must query the adapter for the new state.
     */
    var selectionListener: (() -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ItemSubGenreType.VolumeItem.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bulk_purchase_volume_item, parent, false)
            return VolumeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bulk_purchase_chapter_item, parent, false)

            // The cover and the info container meet along a slanted edge at this angle
            val leftCoverClipPathCalculator = run {
                // Computes atan2(h, h - w), with h the cover height and w its bottom width; for
                // example h = 100px and w = 40px give atan2(100, 60) ≈ 1.03 rad, about 59°.
                val rightAngle: Double = Math.atan2(
                        parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_height) * 1.0,
                        parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_height) * 1.0
                                - parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_bottom_width)
                )
                // The radius is 6dp plus 0.5, so at density 3 it is 18.5px.
                RoundCornerPath(rightRadius = AbsApplication.inst.resources.displayMetrics.density * 6 + 0.5f, rightAngle = rightAngle)
            }

            ClipApplier(
                    leftCoverClipPathCalculator,
                    view.findViewById<ComicAsyncImageView>(R.id.bulkPurchaseChapterCover)
            ).setSizeStrategy(3)
                    .setRedrawStrategy(0)
                    .build()
                    .applyClip()

            val containerClipPathCalculator = run {
                val leftAngle: Double = Math.atan2(
                        parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_height) * 1.0,
                        parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_height) * 1.0
                                - parent.context.resources.getDimensionPixelSize(R.dimen.bulk_purchase_chapter_item_left_cover_bottom_width)
                )
                // Uses the same angle as the cover but takes its supplement, PI - angle, so the
                // container's slanted left edge runs parallel to the cover's right edge and the
                // two pieces fit together.
                RoundCornerPath(leftRadius = AbsApplication.inst.resources.displayMetrics.density * 8 + 0.5f, leftAngle = Math.PI - leftAngle)
            }

            ClipApplier(
                    containerClipPathCalculator,
                    view.findViewById<RelativeLayout>(R.id.bulkPurchaseChapterInfoContainer)
            ).setSizeStrategy(3)
                    .setRedrawStrategy(0)
                    .build()
                    .applyClip()
            return ChapterViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = c(position)
        // Items that are null or have no sub-genre fall back to ChapterItem, so any value other
        // than VolumeItem's builds a chapter row.
        val subGenre = item?.itemInfo?.subGenre ?: ItemSubGenreType.ChapterItem
        return subGenre.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        c(position)?.let { detail ->
            if (detail.itemInfo.subGenre?.value == ItemSubGenreType.VolumeItem.value) {
                // Volume rows show the thumbnail, while chapter rows show the real chapter order
                // in the cover, such as "#12".
                holder.itemView.findViewById<ComicAsyncImageView>(R.id.bulkPurchaseChapterCover).setUrl(detail.itemInfo.thumbUrl)
            } else {
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterRankNumInCover).text = "#${detail.itemInfo.realChapterOrder}"
            }

            holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterTitle).text = detail.itemInfo.title
            holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterPrice).text = detail.itemInfo.chapterPrice.toString()
            // Prices of zero or below use color_T2, and positive prices use color_T1.
            holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterPrice).setTextColor(
                    holder.itemView.resources.getColor(
                            if (detail.itemInfo.chapterPrice <= 0) R.color.color_T2 else R.color.color_T1
                    )
            )
            // Both listeners are cleared before isChecked is restored. Otherwise, setting
            // isChecked on a recycled view would fire the previous item's listener and write this
            // state under the old itemId.
            holder.itemView.setOnClickListener(null)
            holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).setOnCheckedChangeListener(null)
            holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).isChecked = checkedItems[detail.itemInfo.itemId] ?: false

            // Purchased takes priority: an item that is both purchased and Free shows
            // content_ed_text.
            if (detail.itemInfo.isUserPurchased) {
                holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).visibility = View.GONE
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterStatus).visibility = View.VISIBLE
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterStatus).text = holder.itemView.resources.getString(R.string.content_ed_text)
            } else if (detail.itemInfo.chapterFinalPayStatus == ChapterPayStatus.Free) {
                holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).visibility = View.GONE
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterStatus).visibility = View.VISIBLE
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterStatus).text = holder.itemView.resources.getString(R.string.content_LF_text)
            } else {
                holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).visibility = View.VISIBLE
                holder.itemView.findViewById<TypefaceTextView>(R.id.bulkPurchaseChapterStatus).visibility = View.GONE
                holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).setOnCheckedChangeListener { _, isChecked ->
                    checkedItems[detail.itemInfo.itemId] = isChecked
                    selectionListener?.invoke()
                }

                // A click anywhere on the row toggles the checkbox through SelectBoxClickListener,
                // which then runs the change listener above.
                holder.itemView.setOnClickListener(SelectBoxClickListener(holder))
            }
        }
    }

    /**
     * Keeps already purchased items and drops only Free items and entries without itemInfo. It
     * walks indices 0 until a() and reads each one with d(i).
     */
    fun getPayableItems(): List<ItemDetail> {
        val size = a()
        val result = mutableListOf<ItemDetail>()
        for (i in 0 until size) {
            val detail = d(i)
            if (detail?.itemInfo != null && detail.itemInfo!!.chapterFinalPayStatus != ChapterPayStatus.Free) {
                result.add(detail)
            }
        }
        return result
    }

    /**
     * Works like getPayableItems but also drops purchased items. This list is the base for
     * pricing, selection and selectAll.
     */
    fun getUnpurchasedItems(): List<ItemDetail> {
        val size = a()
        val result = mutableListOf<ItemDetail>()
        for (i in 0 until size) {
            val detail = d(i)
            if (detail?.itemInfo != null
                && detail.itemInfo!!.chapterFinalPayStatus != ChapterPayStatus.Free
                && detail.itemInfo!!.isUserPurchased != true) {
                result.add(detail)
            }
        }
        return result
    }

    // Total price of the checked chapters, scaled by the given percentage
    fun calculatePrice(percent: Int = 100): Int {
        var price = 0
        getUnpurchasedItems().forEach {
            if (checkedItems[it.itemInfo.itemId] == true) {
                // Each item is scaled and truncated on its own. Two ticked chapters priced 15 at
                // percent 90 give 13 + 13 = 26, not 27. Ticks for ids no longer among the
                // unpurchased items are ignored.
                price += (it.itemInfo.chapterPrice * percent / 100)
            }
        }
        return price
    }

    /**
     * Returns the ticked unpurchased items in the adapter's current order.
     */
    fun getSelectedItems(): List<ItemDetail> {
        val result = mutableListOf<ItemDetail>()
        getUnpurchasedItems().forEach {
            if (checkedItems[it.itemInfo?.itemId] == true) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Clearing first drops ticks for items no longer listed. With checked false, each unpurchased
     * id gets an explicit false entry. A null itemId throws from !!. The method calls f() and
     * notifies selectionListener once, however many ticks changed.
     */
    fun selectAll(checked: Boolean) {
        checkedItems.clear()
        getUnpurchasedItems().forEach {
            checkedItems[it.itemInfo?.itemId!!] = checked
        }
        f()
        selectionListener?.invoke()
    }

    /**
     * Keeps the holder, so a click reaches the checkbox of whichever item the holder shows at
     * click time. performClick toggles the box and fires its change listener.
     */
    class SelectBoxClickListener(private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            holder.itemView.findViewById<CheckBox>(R.id.bulkPurchaseChapterSelectBox).performClick()
        }
    }

    class VolumeViewHolder(private val r: View) : RecyclerView.ViewHolder(r)
    class ChapterViewHolder(private val r: View) : RecyclerView.ViewHolder(r)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ItemDetail>() {
            override fun b(oldItem: ItemDetail, newItem: ItemDetail) = false

            override fun a(oldItem: ItemDetail, newItem: ItemDetail) = false
        }
    }
}
