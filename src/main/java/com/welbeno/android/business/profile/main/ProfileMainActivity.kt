/*
 * Shows a user's homepage and keeps it in step with ProfileViewModel. initArguments reads the
 * route extras onto the view model, initViews builds the header and the paged comment list, and
 * initListeners binds each LiveData to the views and then starts the first load with refresh.
 * initListeners uses headerView, so it needs initViews to have run first. Header taps open the
 * avatar preview or the edit dialog, and a picture chosen in the preview comes back through
 * onActivityResult to be saved by ProfileEditViewModel. Page events go to ProfilePageTracker, and
 * onTrack adds the page's identity to the params.
 */
package com.welbeno.android.business.profile.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.comment.api.CommentItem
import com.dorteria.android.common.view.NetworkErrorMessages
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.TrackParams
import com.welbeno.android.LoginService
import com.welbeno.android.business.profile.activity.AvatarPreviewActivity
import com.welbeno.android.business.profile.edit.BirthdaySelectDialog
import com.welbeno.android.business.profile.edit.ProfileEditFragment
import com.welbeno.android.business.profile.edit.ProfileEditViewModel
import com.welbeno.android.business.profile.main.animation.FadeAnimator
import com.welbeno.android.business.profile.main.comment.CommentActionListener
import com.welbeno.android.business.profile.main.comment.CommentListAdapter
import com.welbeno.android.business.profile.main.dialog.CommentSettingsTipDialog
import com.welbeno.android.business.profile.track.ProfilePageTracker
import com.welbeno.android.business.profile.view.ProfileTitleBack
import com.welbeno.android.business_profile_profile_impl.R
import com.welbeno.android.common.StatusBarUtils
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.ui.loading.LoadMoreFooterView2
import com.welbeno.android.common.ui.toast.ToastUtils
import my.maya.android.sdk.service_seek.ServiceLocator
import java.io.File

/**
 * A user's homepage (//profile_homepage, extras user_id and entrance): the header with avatar,
 * name, like and comment counts, then the user's comments, a page at a time. On the signed-in
 * user's own page, the avatar opens AvatarPreviewActivity, whose new picture is uploaded and saved
 * to the profile, and the name opens ProfileEditFragment.
 */
class ProfileMainActivity : BaseLifecycleActivity(), TrackNode, BirthdaySelectDialog.OnBirthdaySelectedListener {

    /**
     * Holds userId, self, the load states and the LiveData observed in initListeners. It is scoped
     * to this activity and created on first use.
     */
    private val viewModel: ProfileViewModel by lazy {
        ViewModelProvider(this)[ProfileViewModel::class.java]
    }

    /**
     * Saves a new avatar the same way the edit dialog does: upload, then set_profile.
     */
    private val avatarViewModel: ProfileEditViewModel by lazy {
        // A second view model on the same activity scope. Only onActivityResult uses it.
        ViewModelProvider(this)[ProfileEditViewModel::class.java]
    }

    /**
     * Set in initViews. The observers and the click and result handlers all reach it, so none of
     * them may run before initViews.
     */
    private lateinit var headerView: ProfileHeaderView

    /**
     * The object overrides nothing, so every CommentActionListener member keeps its default. The
     * adapter's whole list is replaced each time commentsData changes.
     */
    private val commentAdapter = CommentListAdapter(object : CommentActionListener {})

    /**
     * Read back only in onTrack.
     */
    private var entrance: String? = null

    /**
     * When the page last came to the front, for the stay time reported on pause.
     */
    private var resumeTime = 0L

    override fun getLayoutId(): Int = R.layout.profile_activity_profile_main

    /**
     * A missing user_id leaves userId null, and a null never equals the signed-in id's string, so
     * self is then false.
     */
    override fun initArguments() {
        StatusBarUtils.setupStatusBar(this)
        entrance = intent.getStringExtra("entrance")
        viewModel.userId = intent.getStringExtra("user_id")
        val loginService = ServiceLocator.getService("Lcom/welbeno/android/ILoginService;", LoginService::class.java)
        // The page is the user's own when it shows the account that is signed in.
        viewModel.self = loginService.isNewUser && viewModel.userId == loginService.userId.toString()
    }

    override fun initViews() {
        headerView = ProfileHeaderView(this)
        findViewById<FrameLayout>(R.id.profileMainHeaderContainer).addView(headerView)
        // Does nothing until the homepage data has arrived. The preview gets self with the
        // profile, and its answer returns to onActivityResult under REQUEST_AVATAR.
        headerView.onAvatarClick = {
            viewModel.userHomepageData.value?.userProfile?.let {
                ProfilePageTracker.trackClickPage(this, "avatar")
                AvatarPreviewActivity.start(this, it, viewModel.self, REQUEST_AVATAR)
            }
        }
        // The tap is ignored on another user's page and before the profile has loaded.
        headerView.onUsernameClick = {
            val profile = viewModel.userHomepageData.value?.userProfile
            if (viewModel.self && profile != null) {
                ProfilePageTracker.trackClickPage(this, "edit_profile")
                ProfileEditFragment.show(supportFragmentManager, profile)
            }
        }
        // The tip under the header shows only on the user's own page while comments are hidden.
        headerView.findViewById<View>(R.id.tvProfileCommentVisibleTips).throttleFirstClick {
            CommentSettingsTipDialog.show(supportFragmentManager)
        }

        findViewById<RecyclerView>(R.id.profileMainComments).apply {
            layoutManager = LinearLayoutManager(this@ProfileMainActivity)
            adapter = commentAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page loads once the list cannot scroll further down.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        // Each downward scroll event at the bottom calls loadMore again. The
                        // activity keeps no guard against repeated calls.
                        viewModel.loadMore(this@ProfileMainActivity)
                    }
                }
            })
        }
        // The footer shows the end-of-list text or the network error text, and its trailing lambda
        // is the retry, which calls loadMore.
        findViewById<LoadMoreFooterView2>(R.id.profileMainFooter).setMessages(
            getString(R.string.profile_main_no_more_text),
            NetworkErrorMessages.getNetworkErrorText(this)
        ) {
            viewModel.loadMore(this)
        }
        // The full-page error starts over with refresh rather than asking for the next page.
        findViewById<TextView>(R.id.profileMainError).setOnClickListener {
            viewModel.refresh(this)
        }
    }

    override fun initListeners() {
        // The views are looked up each time a state arrives. LOADING shows the spinner, NET_ERROR
        // swaps it for the error text, and SUCCESS fades the spinner out and the content in. Any
        // other state leaves the views as they are.
        viewModel.loadState.observe(this, Observer { state ->
            val loading = findViewById<ProgressBar>(R.id.profileMainLoading)
            val error = findViewById<TextView>(R.id.profileMainError)
            when (state) {
                ProfileViewModel.LoadState.LOADING -> {
                    loading.visibility = View.VISIBLE
                    error.visibility = View.GONE
                }
                ProfileViewModel.LoadState.NET_ERROR -> {
                    loading.visibility = View.GONE
                    error.text = NetworkErrorMessages.getNetworkErrorText(this)
                    error.visibility = View.VISIBLE
                }
                ProfileViewModel.LoadState.SUCCESS -> {
                    FadeAnimator.fadeOut(loading)
                    error.visibility = View.GONE
                    FadeAnimator.fadeIn(findViewById(R.id.profileMainContent))
                }
                else -> {
                }
            }
        })
        // Each new homepage value rebinds the whole header with the current self flag and puts the
        // username in the title bar.
        viewModel.userHomepageData.observe(this, Observer { data ->
            headerView.bindData(viewModel.self, data)
            findViewById<ProfileTitleBack>(R.id.profileMainTitleBack).getTitleView().text = data.userProfile.username
        })
        // The counts are observed on their own, so they update the header without a full rebind.
        viewModel.diggCount.observe(this, Observer { headerView.setDiggCount(it) })
        viewModel.commentCount.observe(this, Observer { headerView.setCommentCount(it) })
        // A null comment list shows as empty, and each item wraps only its comment field.
        viewModel.commentsData.observe(this, Observer { data ->
            commentAdapter.setComments(data.comments.orEmpty().map { CommentItem(it.comment) })
        })
        findViewById<LoadMoreFooterView2>(R.id.profileMainFooter).observeState(viewModel.loadMoreState, this)

        // These calls are made only after every observer above exists, and then refresh asks for
        // the first page.
        viewModel.observeUserProfile(this)
        viewModel.observeCommentDeletion(this)
        viewModel.observeDiggChanges(this)
        viewModel.refresh(this)
        ProfilePageTracker.trackEnterPage(this)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // resumeTime is reset on each resume, so each pause reports only the last spell in front.
        // For example, a resume at 10 000 ms and a pause at 25 000 ms report 15 000.
        ProfilePageTracker.trackStayPage(this, System.currentTimeMillis() - resumeTime)
    }

    override fun onTrack(params: TrackParams) {
        params.put("entrance", entrance)
        params.put("profile_user_id", viewModel.userId)
        // is_self goes out as 1 or 0, not as a boolean.
        params.put("is_self", if (viewModel.self) 1 else 0)
    }

    /**
     * BirthdaySelectDialog answers its host activity; the edit dialog, when open, takes the date.
     */
    override fun onBirthdaySelected(month: Int, year: Int, age: Int) {
        (supportFragmentManager.findFragmentByTag("ProfileEditFragment") as? ProfileEditFragment)
            ?.onBirthdaySelected(month, year, age)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the avatar preview is handled.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK) {
            return
        }
        // With no data, or an extra that is not a File, nothing changes.
        val file = data?.getSerializableExtra(AvatarPreviewActivity.KEY_AVATAR_NEW_FILE) as? File ?: return
        // The new picture shows at once under the upload mark; a failed save puts the old one back.
        headerView.updateAvatar(file.toURI().toString())
        // The upload takes the file's absolute path, while the header was given a file URI for the
        // same file.
        avatarViewModel.updateProfile(
            lifecycleOwner = this,
            avatar = file.absolutePath,
            onSuccess = {
                headerView.hideAvatarUpload()
                ToastUtils.showIconToast(this, R.string.me_user_profile_edit_save_toast)
            },
            onFailure = { _, _ ->
                headerView.resetAvatar()
                ToastUtils.showFailedToast(this, R.string.profile_save_failed_text)
            }
        )
    }

    companion object {
        /**
         * The request code for AvatarPreviewActivity. onActivityResult drops a result with any
         * other code.
         */
        private const val REQUEST_AVATAR = 0x1201
    }
}
