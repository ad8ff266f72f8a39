/*
 * Shows the profile settings list and keeps its visible rows in step with the login service's
 * visibility state. A fixed row list is built once from feature flags and brand. filterItems
 * copies that list into the adapter, dropping rows marked isAlwaysVisible when the state is false.
 * The listener is added in initListeners and removed in onDestroy.
 */
package com.welbeno.android.business.profile.settings

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.DisplayUtils
import com.bytedance.common.utility.Logger
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.track.ProfileConfigTracker
import com.welbeno.android.business.profile.view.ProfileTitleBack
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.callback.VisibilityListener
import com.welbeno.android.common.StatusBarUtils
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.config.AppBrand
import com.welbeno.android.common.config.FeatureFlags
import com.welbeno.android.common.ui.textview.setSansBoldText
import io.reactivex.disposables.Disposable
import my.maya.android.sdk.service_seek.ServiceLocator

class SettingsActivity : BaseLifecycleActivity() {

  companion object {
    var itemLimit: Int = 100
      private set

    /**
     * Request code of the system notification settings opened from the notification row.
     */
    const val NOTIFICATION_REQUEST_CODE = 1001
  }

  private val adapter: SettingsAdapter = SettingsAdapter()

  private var disposable: Disposable? = null

  /**
   * filterItems only edits the adapter's list, so the rows must be redrawn here afterwards.
   */
  private val listener = object : VisibilityListener {
    override fun onVisibilityChanged(visibility: Boolean, waitServerCheckDone: Boolean) {
      filterItems(visibility)
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * List order is row order. The list holds three rows when both flags are off and the brand
   * differs, and seven when all conditions hold.
   */
  private val settingItems = mutableListOf<SettingItem>().apply {
    add(NotificationSetting())
    if (FeatureFlags.isBrandOrMyTopiaFlagG) {
      add(ShowCommentSetting())
    }
    if (FeatureFlags.isBrandOrMyTopiaFlagA) {
      add(PreloadSetting())
      add(SwitchSettingItem())
    }
    if (AppBrand.isLorbeVel()) {
      add(LanguageSetting())
    }
    add(LogoutSetting())
    add(AlwaysVisibleSettingItem())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ProfileConfigTracker.captureInitialConfig()
    Logger.d("SettingsActivity", "")
  }

  override fun getLayoutId(): Int {
    return R.layout.profile_settings_setting
  }

  override fun initArguments() {
    StatusBarUtils.setupStatusBar(this)
  }

  override fun initViews() {
  }

  override fun initListeners() {
    val settingTitle = findViewById<ProfileTitleBack>(R.id.settingTitleBack)
    settingTitle.getTitleView().setSansBoldText(resources.getString(R.string.me_settings_button))

    val titleBackView = findViewById<ProfileTitleBack>(R.id.settingTitleBack)
    val layoutParams = titleBackView.layoutParams as ViewGroup.MarginLayoutParams
    // Top margin is the status bar height plus 6 dp in pixels, e.g. 24 px + 18 px = 42 px at
    // density 3.
    layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this) + DisplayUtils.dpToPx(this, 6f).toInt()
    // 增加过滤
    filterItems(ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).isNewUser)
    // Registered after the initial filter, so later changes refilter the list and refresh the
    // rows.
    ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).addVisibilityListener(listener)
    findViewById<RecyclerView>(R.id.settingsRecycler).apply {
      layoutManager = LinearLayoutManager(this@SettingsActivity)
    }
    findViewById<RecyclerView>(R.id.settingsRecycler).apply {
      adapter = this@SettingsActivity.adapter
    }
  }

  /**
   * Rebuilds the adapter's list in place. Example: with visibility false, seven rows become six,
   * because AlwaysVisibleSettingItem is removed. Callers must notify the adapter afterwards.
   */
  private fun filterItems(visibility : Boolean){
    val items = adapter.items
    items.clear()
    if (visibility == true) {
      items.addAll(settingItems)
    } else {
      val visibleItems = settingItems.filter { !it.isAlwaysVisible }
      items.addAll(visibleItems)
    }
  }

  /**
   * The first onResume follows initial setup and skips the refresh; later resumes redraw rows in
   * case a setting changed elsewhere.
   */
  private var skipResume = true
  override fun onResume() {
    super.onResume()
    if (!skipResume) {
      findViewById<RecyclerView>(R.id.settingsRecycler).adapter?.notifyDataSetChanged()
    }
    skipResume = false
  }

  override fun onDestroy() {
    super.onDestroy()
    disposable?.let {
      if (!it.isDisposed) {
        it.dispose()
      }
    }
    ProfileConfigTracker.applyGlobalConfig()
    ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java).removeVisibilityListener(listener)
  }
}
