/*
 * Shows the About screen. initArguments sets up the status bar and binds the privacy and terms
 * rows. initViews styles those rows and makes each open a web page route with a localized title.
 * initListeners fills in the app name and version labels. A long press on the version row reveals
 * a hidden text view listing channel, version codes, user id, device id, model and OS release, and
 * a long press on that view copies the text. initViews reads the lateinit fields, so initArguments
 * has to run before it.
 */
package com.welbeno.android.business.profile.activity

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.track.ProfileConfigTracker
import com.welbeno.android.business.profile.view.ProfileTitleBack
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.StatusBarUtils
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.app2.AppInfoProvider
import com.welbeno.android.common.ui.click.DebouncedClickListener
import com.welbeno.android.common.ui.textview.setSansBoldText
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.clipboard.ClipboardUtils
import com.ss.android.common.applog.x
import my.maya.android.sdk.service_seek.ServiceLocator

class AboutActivity : BaseLifecycleActivity() {
    /**
     * These are bound in initArguments, and reading any of them before that throws because they
     * are lateinit.
     */
    lateinit var privacyItem: ViewGroup
    lateinit var privacyText: TextView
    lateinit var termsOfServiceItem: ViewGroup
    lateinit var termsOfServiceText: TextView

    override fun getLayoutId() = R.layout.profile_about_activity

    override fun initArguments() {
        StatusBarUtils.setupStatusBar(this)
        privacyItem = findViewById(R.id.privacyItem)
        privacyText = findViewById(R.id.privacyTxt)
        termsOfServiceItem = findViewById(R.id.termsItem)
        termsOfServiceText = findViewById(R.id.termsOfServiceTxt)
    }

    override fun initViews() {
        privacyText.setSansBoldText()
        // DebouncedClickListener routes taps to onSafeClick. The click is tracked as privacy
        // before the page opens.
        privacyItem.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                ProfileConfigTracker.trackClickElement("privacy")
                // Opens the webview route with the page address and a title string read through
                // the application instance rather than this activity.
                Router.buildRoute(this@AboutActivity, "//webview")
                    .withParam("url", "https://pages.reader-site.example/feoffline/reader/html/privacy/index.html?&trans_status_bar=0")
                    .withParam("title", BaseApplication2.inst.getString(R.string.me_privacy_policy_button))
                    .open()
            }
        })

        termsOfServiceText.setSansBoldText()
        // Follows the same pattern as the privacy row, tracked as terms_of_service.
        termsOfServiceItem.setOnClickListener(object : DebouncedClickListener() {
            override fun onSafeClick(v: View) {
                ProfileConfigTracker.trackClickElement("terms_of_service")
                Router.buildRoute(this@AboutActivity, "//webview")
                    .withParam("url", "https://pages.reader-site.example/feoffline/reader/html/terms_of_service/index.html?&trans_status_bar=0")
                    .withParam("title", BaseApplication2.inst.getString(R.string.me_term_service_button))
                    .open()
            }
        })

        // The title text comes from this activity's resources and goes through the same bold-font
        // helper as the rows.
        findViewById<ProfileTitleBack>(R.id.aboutTitleBack).getTitleView().setSansBoldText(resources.getString(R.string.me_about_button))
        // title margin
        val visibility = findViewById<ProfileTitleBack>(R.id.aboutTitleBack)
        val layoutParams = visibility.layoutParams as ViewGroup.MarginLayoutParams
        // Changes the title view's existing params object in place instead of assigning new
        // params.
        layoutParams.topMargin = n.e(this) + n.a(this, 6F).toInt()
    }

    override fun initListeners() {
        // The name and version shown are fixed strings, not values read from the app info service
        // that showUserInfo uses.
        findViewById<TextView>(R.id.appName).setSansBoldText("PanelReader")
        findViewById<TextView>(R.id.appVersionCode).setSansBoldText("V1.3.6")
        val vg = findViewById<LinearLayout>(R.id.appVersionCodeContainer)
        // Returning true consumes the long press, so no click is dispatched after it.
        vg.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                showUserInfo()
                return true
            }
        })
    }

    /**
     * Fetches the login and app info services by their descriptor keys and writes a
     * newline-separated report into tvUserInfo.
     */
    private fun showUserInfo() {
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        val userId = loginService.userId

        // Each long press rebuilds the text from empty, so repeated presses show fresh values
        // instead of appending.
        var versionInfo = ""
        val infoService = ServiceLocator.getService("Lcom/welbeno/android/common/appservice/IAppContextService;", AppInfoProvider::class.java)
        versionInfo += "\nChannel: " + infoService.channel
        versionInfo += "\nManifest Version: " + infoService.versionCode
        versionInfo += "\nUpdate Version: " + infoService.updateVersionCode
        versionInfo += "\n--------------------------------------------"
        versionInfo += "\nUser ID: " + userId
        versionInfo += "\nDevice ID: " + x.a()
        versionInfo += "\nDevice Model: " + Build.MODEL
        versionInfo += "\nDevice OS Version: " + Build.VERSION.RELEASE
        findViewById<TextView>(R.id.tvUserInfo).text = versionInfo
        findViewById<TextView>(R.id.tvUserInfo).visibility = View.VISIBLE
        // This listener is reattached on every reveal and copies exactly the string shown in the
        // view.
        findViewById<TextView>(R.id.tvUserInfo).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                // copy user info to clipboard
                ClipboardUtils.copyText(this@AboutActivity, "app version info", versionInfo)
                ToastUtils.showIconToastText(this@AboutActivity, "app version info copied")
                return true
            }
        })
    }
}
