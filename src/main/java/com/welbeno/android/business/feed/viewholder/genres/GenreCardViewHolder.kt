/*
 * Renders one genre card in a horizontal genre row: an icon, a name and a click that opens the
 * genre list. The construction step fixes the card width once at 24% of the screen width. bind
 * loads the HTTPS-upgraded icon and the name and installs a debounced click handler. openGenreList
 * routes to the genres page with the row's cell and dimension ids plus this card's category id,
 * then sends the click reports. Tracking uses the row's node, passed to the constructor, as its
 * source, and reads the category that bind stores.
 */
package com.welbeno.android.business.feed.viewholder.genres

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.router.Router
import com.welbeno.android.business.feed.api.FeedApi
import com.welbeno.android.business.feed.config.FeedConfigFactory
import com.welbeno.android.business.feed.tracking.FeedTrackReporter
import com.welbeno.android.business_feed_feed_impl.R
import com.welbeno.android.common.image.ComicAsyncImageView
import com.welbeno.android.common.image.holder.ImageViewHolder
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.model.CategoryItem
import com.welbeno.android.model.CellViewData
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.utils.ReferrerHelper

class GenreCardViewHolder(
    itemView: View,
    private val parentNode: TrackNode
) : ImageViewHolder(itemView), TrackNode {

    /**
     * The source node is the enclosing row holder handed in by the constructor.
     */
    override fun getSourceNode() = parentNode

    private val context = itemView.context
    private val cardContainer: ViewGroup = itemView.findViewById(R.id.genres_card_container)
    private val cardImage: ComicAsyncImageView = itemView.findViewById(R.id.genres_card_image)
    private val cardName: TextView = itemView.findViewById(R.id.genres_card_name)
    private var category: CategoryItem? = null
    private var imageUrl: String? = null

    init {
        // Each card is sized to about a quarter of the screen width
        val layoutParams = cardContainer.layoutParams
        // Example: a 1080-pixel-wide screen gives 1080 * 0.24 = 259.2, truncated by toInt to 259
        // pixels.
        layoutParams.width = (DisplayUtils.getScreenWidth(context) * 0.24).toInt()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        cardContainer.layoutParams = layoutParams
    }

    fun bind(cellViewData: CellViewData?, item: CategoryItem?) {
        category = item
        // The upgraded URL is stored so shouldTrack compares against the same string the image
        // view loads.
        imageUrl = FeedApi.upgradeToHttps(item?.icon)
        cardImage.bindImage(imageUrl)
        cardName.text = item?.name

        // The line limit is re-read from config on every bind, not once per holder.
        cardName.maxLines = FeedConfigFactory.getGenresCardConfig().genresNameMaxLines
        itemView.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View?) {
                openGenreList(cellViewData, item)
            }

        })
    }

    private fun openGenreList(cellViewData: CellViewData?, item: CategoryItem?) {
        // The page title comes from the row's cell name, not from this category's name; the
        // reports are sent only after the route opens.
        ReferrerHelper.setReferrer(this)
        Router.buildRoute(context, "//genres")
            .withParam("cell_id", cellViewData?.id)
            .withParam("dimension_id", cellViewData?.dimID)
            .withParam("category_id", item?.id)
            .withParam("title", cellViewData?.name)
            .open()
        FeedTrackReporter.reportFeedElementClick("book")
        FeedTrackReporter.reportModuleClick(this, "book_or_genre")
        FeedTrackReporter.reportGenreClick(item?.starlingKey)
    }

    override fun onTrack(params: TrackParams) {
        params.put("genre_name", category?.starlingKey)
    }

    override fun shouldTrack(url2Load: String) = imageUrl == url2Load

    override fun getScene() = "feed"

    override fun getSubScene() = "feed_genres"

    /**
     * A genre card has no book, so -1 is returned for both genre and book type.
     */
    override fun getGenre(url2Load: String) = -1

    override fun getBookType(url2Load: String) = -1
}
