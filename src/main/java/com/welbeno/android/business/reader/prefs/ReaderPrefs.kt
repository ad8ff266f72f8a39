/*
 * Reads and writes reader settings in Maya Keva stores, with persistenceStore choosing between the
 * getUidKeva and getNormalKeva stores on every call. Plain integer preferences go straight
 * through, and reading progress goes to the getNormalKeva store. The scroll mode is one JSON
 * object string under reader_scroll_mode that maps each region to its mode, so saveScrollMode and
 * loadScrollMode must see the same region from RegionService.
 */
package com.welbeno.android.business.reader.prefs

import android.text.TextUtils
import com.welbeno.android.LoginService
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.model.MediaBookGenre
import com.belnevio.comic.lib.model.Comic
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.libpersistence_maya.encrypt.BaseKevaHelper
import my.maya.android.sdk.service_seek.ServiceLocator
import org.json.JSONObject

object ReaderPrefs {

  /**
   * New users get the getUidKeva store, everyone else the getNormalKeva store; a missing login service
   * counts as not new.
   */
  private fun persistenceStore(): BaseKevaHelper {
    val iLoginService: LoginService? =
      ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
    return (if (iLoginService?.isNewUser == true)
      MayaKevaProvider.getUidKeva()
    else
      MayaKevaProvider.getNormalKeva())
  }

  fun savePreference(key: String, value: Int) {
    val store = persistenceStore()
    store.putInt(key, value)
  }

  fun putPreference(key: String, value: Int) {
    val store = persistenceStore()
    store.putInt(key, value)
  }

  fun loadPreference(key: String, default: Int): Int {
    val store = persistenceStore()
    return store.getInt(key, default)
  }

  /**
   * Always writes to the getNormalKeva store, whatever persistenceStore would choose for this user.
   */
  fun saveReadingProgress(comic: Comic) {
    val store = MayaKevaProvider.getNormalKeva()
    store.putInt("key_bopk_type", MediaBookGenre.COMIC.value)
    store.putString("key_book_id", comic.comicId)
    store.putString("key_chapter_id", comic.progressData.chapterId)
    store.putInt("key_page_index", comic.progressData.pageIndex)
  }

  fun loadScrollMode(defaultMode: Int = -1): Int {
    val store = persistenceStore()
    val storeRawValue = store.getString("reader_scroll_mode", "")
    // An empty stored string returns defaultMode at once; a non-empty one must be valid JSON,
    // since JSONObject throws JSONException otherwise.
    val raw = if (TextUtils.isEmpty(storeRawValue)) {
      return defaultMode;
    }  else {
      JSONObject(storeRawValue)
    }
    val iRegionService: RegionService? =
      ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)
    // A missing region service, a null region or a region with no entry gives defaultMode; with
    // {"US":2} stored, region US yields 2 and region FR yields the default -1.
    return iRegionService?.getRegion()?.takeIf { raw.has(it) }?.let { raw.getInt(it) } ?: defaultMode
  }

  fun saveScrollMode(scrollMode: Int) {
    val store = persistenceStore()
    val storeRawValue = store.getString("reader_scroll_mode", "")
    val iRegionService: RegionService? =
      ServiceLocator.getService("Lcom/welbeno/android/common/region/IRegionService;", RegionService::class.java)
    // Without a region nothing is written.
    val region = iRegionService?.getRegion() ?: return
    if (TextUtils.isEmpty(storeRawValue)) {
      val raw = JSONObject()
      raw.put(region, scrollMode)
      store.putString("reader_scroll_mode", raw.toString())
    } else {
      val raw = JSONObject(storeRawValue)
      raw.put(region, scrollMode)
      store.putString("reader_scroll_mode", raw.toString())
    }
  }
}
