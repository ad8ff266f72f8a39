/*
 * Shows a single comment in a list whose content comes from CommentDetailViewModel, which is fed
 * the comment id and service id from the launching intent. A LoadingLayout built around rvComment
 * switches between loading, error and content as statusLiveData changes. Each list posted to
 * commentsLiveData is handed to the adapter. Loading starts once the observers are registered and
 * starts again when the error view is tapped. The activity is also the adapter's action listener
 * and closes itself when the shown comment is removed.
 */
package com.welbeno.android.business.comment.detail

import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.welbeno.comment.api.CommentItem
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.business.comment.detail.adapter.CommentActionListener
import com.welbeno.android.business.comment.detail.adapter.CommentDetailAdapter
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.state.LoadState
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.model.NovelCommentServiceId
import com.alvabex.lib.track.KeyedTrackNode
import com.alvabex.lib.track.TrackNodeWrapper
import com.alvabex.lib.track.setParentTrackNode

import kotlinx.android.synthetic.main.comment_activity_comment_detail.*

class CommentDetailActivity : BaseLifecycleActivity(), CommentActionListener, KeyedTrackNode {
    // Created on first access, which copies the intent extras into the view model; a missing id
    // stays null, and a service extra of another type becomes null through the safe cast.
    private val viewModel: CommentDetailViewModel by lazy {
        ViewModelProvider(this).get(CommentDetailViewModel::class.java).apply {
            commentId = intent?.getStringExtra(INTENT_COMMENT_ID)
            serviceId = intent?.getSerializableExtra(INTENT_SERVICE_ID) as? NovelCommentServiceId
        }
    }
    // Receives this activity as its CommentActionListener, so removals reported by the adapter
    // reach onCommentRemoved.
    private val adapter = CommentDetailAdapter(this)
    // Null until initLoadingView runs; the safe calls in the status observer skip updates before
    // then.
    private var loadingView: LoadingLayout? = null

    override fun getLayoutId() = R.layout.comment_activity_comment_detail

    override fun initArguments() {
        applyStatusBarPadding(contentView)
        initLoadingView()
        initRecyclerView()
    }

    override fun initViews() {
        // title bar back arrow
        val backArrow: ImageView = btnTitleBack
        backArrow.throttleFirstClick { finish() }
    }

    override fun initListeners() {
        viewModel.statusLiveData.observe(
            this,
            {
                when (it) {
                    LoadState.LOADING -> {
                        loadingView?.showLoading()
                    }
                    LoadState.NET_ERROR -> {
                        loadingView?.showError()
                    }
                    LoadState.SUCCESS -> {
                        loadingView?.showContent()
                    }
                }
            }
        )
        viewModel.commentsLiveData.observe(this, {
            adapter.submitList(it)
        })
        reloadComments()
    }

    private fun initLoadingView() {
        // The same hint is used for a network error and for no network, and tapping the error view
        // requests the comment again.
        loadingView = CommonLayoutBuilder()
            .setContext(this@CommentDetailActivity)
            .setContentView(rvComment)
            .setNetErrorHint(getString(R.string.comment_network_error_text))
            .setNetUnavailableHint(getString(R.string.comment_network_error_text))
            .setBackgroundColor(resources.getColor(R.color.color_L1))
            .setErrorClickListener {
                reloadComments()
            }
            .build()
        flContent.addView(loadingView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }

    private fun initRecyclerView() {
        rvComment.apply {
            layoutManager = LinearLayoutManager(this@CommentDetailActivity)
            // With no item animator, lists passed to submitList replace the rows without change
            // animations.
            itemAnimator = null
            adapter = this@CommentDetailActivity.adapter
            // The tracking params module_name and reader_entrance are attached through a wrapper
            // whose parent is this activity's own parent node.
            setParentTrackNode(TrackNodeWrapper(parentOverride = getParentNode()).apply {
                getParams().put("module_name", "profile")
                getParams().put("reader_entrance", "profile_comment")
            })
        }
    }

    private fun reloadComments() {
        // loadReplies请求接口的参数为 comic.ugc.comment.reply.list.v1 ,即功能为获取一条评论详情
        viewModel.loadReplies(this)
    }

    override fun onCommentRemoved(comment: CommentItem) {
        // Only the comment this screen was opened for closes it; any other removed item leaves the
        // screen open.
        if (viewModel.commentId == comment.comment.commentId) {
            finish()
        }
    }

    companion object {
        const val INTENT_COMMENT_ID = "comment_id"
        const val INTENT_SERVICE_ID = "service_id"
    }
}
