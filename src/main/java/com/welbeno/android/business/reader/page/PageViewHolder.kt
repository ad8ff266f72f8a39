/*
 * Binds chapter-end pages: once the base binding is done, a ChapterEndView gets the comic,
 * chapter, book and session data and is then sized for the page-turn mode. Element clicks go to
 * the chapter loader, and an impression is reported on every bind.
 */
package com.welbeno.android.business.reader.page

import android.view.View
import android.view.ViewGroup
import com.welbeno.android.business.reader.common.view.ChapterEndView
import com.welbeno.android.business.reader.directory.ReaderViewModel
import com.welbeno.android.business.reader.sdk.page.BasePageViewHolder
import com.welbeno.android.business.reader.sdk.util.comicId
import com.welbeno.android.common.app.BaseApplication2
import com.belnevio.comic.lib.model.PageData

class PageViewHolder(readerViewModel: ReaderViewModel, itemView: View) :
    BasePageViewHolder(readerViewModel, itemView) {

    override fun bindPage(pageData: PageData) {
        super.bindPage(pageData)
        // Holders whose view is not a ChapterEndView only get the base binding.
        val endView = itemView as? ChapterEndView
        if (endView != null) {
            val comicId = readerViewModel.comicId
            val chapterId = pageData.chapterId
            endView.bindChapter(
                comicId,
                chapterId,
                readerViewModel.pageLoader.directoryInfo?.bookInfo,
                (pageData as? ChapterPageData)?.chapterInfo,
                readerViewModel.comicSession,
                100f
            )

            // dp 转 px
            if (readerViewModel.pageLoader.isVerticalTurn()) {
                endView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Converts 24 dp to px, rounding half up. At density 2.625, 63.0 + 0.5 truncates
                // to 63.
                endView.setContentTopPadding((BaseApplication2.inst.resources.displayMetrics.density * 24 + 0.5f).toInt())
                endView.setScrollBottomPadding((BaseApplication2.inst.resources.displayMetrics.density * 120 + 0.5f).toInt())
            } else {
                endView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Horizontal pages fill the page with no bottom padding. At density 2.625, 100 dp
                // gives 262.5 + 0.5, which truncates to 263 px.
                endView.setContentTopPadding((BaseApplication2.inst.resources.displayMetrics.density * 100 + 0.5f).toInt())
                endView.setScrollBottomPadding(0)
            }
            // Reassigning the mutated params object makes the view request a new layout, so the
            // height change takes effect.
            endView.layoutParams = endView.layoutParams
            endView.setClickElementListener {
                readerViewModel.chapterLoader.trackElementClick(it)
            }
            endView.reportImpression()
        }
    }
}
