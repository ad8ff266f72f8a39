/*
 * Holds the trial reader's state for one chapter and turns that chapter's content into the list of
 * pages the reader shows. bind restores the first-entry flag and the Wi-Fi quality from
 * TrialReadPrefs, and it forwards quality selections from the profile service into
 * wifiQualityLiveData. loadChapterItems reads trialReadData, which callers set, and uses token and
 * keyResolver only when both are present. Both its paywall trimming and isChapterUnlocked go
 * through PayMarkHelper and agree that only an explicit false means locked.
 */
package com.welbeno.android.business.trialread.reader

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.welbeno.android.business.paymark.paymark_api.PayMarkHelper
import com.welbeno.android.business.profile.api.RegionOptions
import com.welbeno.android.business.profile.api.SelectionListener
import com.welbeno.android.business.trialread.activity.TrialReadActivity
import com.welbeno.android.business.trialread.preload.PageImageLoader
import com.welbeno.android.business.trialread.page.FooterPageData
import com.welbeno.android.business.trialread.page.FooterViewHolder
import com.welbeno.android.business.trialread.page.InvalidPageData
import com.welbeno.android.business.trialread.page.ReaderPageData
import com.welbeno.android.business.trialread.widget.TrialReadPrefs
import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.common.ui.expandablelayout.DorteriaSlidingUpPanelLayout
import com.welbeno.android.model.GetTrialReadData
import com.welbeno.android.model.ItemStatus
import com.belnevio.comic.lib.ComicClient
import com.belnevio.comic.lib.model.PageData
import com.alvabex.lib.track.TrackNode
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONException
import java.lang.ref.WeakReference
import kotlin.math.max

class TrialReadViewModel {
    lateinit var comicClient: ComicClient
    var trialReadRepo: TrialReadActivity? = null
    var currentItem: FooterViewHolder? = null
    var tracker: TrackNode? = null
    val binder = PageImageLoader(this)
    var panelState = DorteriaSlidingUpPanelLayout.PanelState.COLLAPSED
    var enterTime = 0L

    var firstEnter = true

    /**
     * 当前章节的数据
     */
    var trialReadData: GetTrialReadData? = null
    var token: String? = null
    var keyResolver: ContentCipher? = null

    val wifiQualityLiveData = MutableLiveData<Int>()

    fun bind(lifecycleOwner: LifecycleOwner) {
        // The listener captures only a weak reference, so the registered listener does not keep
        // this LiveData reachable, and a selection that arrives after the LiveData is cleared is
        // dropped.
        val qualityDataRef = WeakReference(wifiQualityLiveData)
        ServiceLocator.getService("Lcom/welbeno/android/business/profile/api/IProfileService;", RegionOptions::class.java).setSelectionListener(object : SelectionListener {
            override fun onSelected(selectId: Int) {
                qualityDataRef.get()?.value = selectId
            }
        })
        // The stored value defaults to 1, so firstEnter stays true until "reader_first_enter"
        // holds some other value.
        firstEnter = TrialReadPrefs.getInt("reader_first_enter", 1) == 1
        wifiQualityLiveData.value = TrialReadPrefs.getInt("reader_wifi_quality", 3)
    }

    /**
     * Returns null when there is no chapter content. A chapter that is not NORMAL or has no images
     * yields a single InvalidPageData at index 0. Otherwise there is one ReaderPageData per image,
     * indexed from 0, followed by a footer.
     */
    @Throws(JSONException::class)
    fun loadChapterItems(chapterId: String): List<PageData>? {
        // 把章节的所有图片和从0开始编号的页码对应起来
        val matchedPages = mutableListOf<PageData>()
        val chapterInfo = trialReadData?.itemContent ?: return null
        val content = chapterInfo.content
        if (chapterInfo.itemStatus != ItemStatus.NORMAL || content == null || content.imageInfos.isNullOrEmpty()) {
            matchedPages.add(InvalidPageData(0, chapterId = chapterId))
            return matchedPages
        }

        val imageInfos = content.imageInfos
        for ((i, e) in imageInfos.withIndex()) {
            val pd = ReaderPageData(i, chapterId = chapterId, pageCount = e.width, chapterPageCount = e.height)
            e.pictureUrl.forEach {
                pd.pageUrls[it.key.value] = it.value
            }
            // The mutable properties are copied to locals so Kotlin can smart-cast them to
            // non-null.
            val t = token
            val k = keyResolver
            if (t != null && k != null) {
                pd.title = k.decode(t, content.key)
            }
            matchedPages.add(pd)
        }
        // 当前显示的章节没有解锁的话，只保留免费页，且至少2页
        val showFreePageCount = 2
        // Pages are trimmed only on an explicit false, so a null result keeps every page. For
        // example, freePictureNum 1 gives max(1, 2) = 2 and keeps indices 0 and 1, while
        // freePictureNum 5 with 10 images keeps indices 0 to 4.
        if (PayMarkHelper.isChapterUnlocked(chapterInfo.itemInfo) == false) {
            val preReadCount = max(chapterInfo.itemInfo?.freePictureNum ?: 0, showFreePageCount)
            matchedPages.removeAll { pd ->
                pd.pageIndex >= preReadCount
            }
        }
        (matchedPages.lastOrNull() as? ReaderPageData)?.loaded = true
        // The footer takes the next index, for example 2 after pages 0 and 1.
        matchedPages.add(FooterPageData(matchedPages.size))
        return matchedPages
    }

    fun isChapterUnlocked(): Boolean {
        // A null result, including when chapter data is missing, counts as unlocked, which matches
        // loadChapterItems trimming only on an explicit false.
        return PayMarkHelper.isChapterUnlocked(trialReadData?.itemContent?.itemInfo) ?: true
    }

}
