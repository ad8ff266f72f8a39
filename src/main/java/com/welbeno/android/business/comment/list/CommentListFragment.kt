/*
 * Shows a paged list of comments for one book and item, lets the user re-sort it, post a comment
 * and delete or like entries, and sends tracking events along the way. The fragment configures
 * CommentListViewModel from its arguments, then observes the model's LiveData and turns the load
 * state, the comment list, the count and the sort type into loading-layout, adapter and title
 * updates. initView builds the loading layout and the RecyclerView. onPostLoad registers the
 * observers and requests the first page. Later pages come from scrolling near the end or from the
 * footer's retry. Impression dedupe and the stay-time clock are reset on every pause.
 */
package com.welbeno.android.business.comment.list

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.n
import com.bytedance.router.Router
import com.welbeno.android.LoginService
import com.welbeno.android.business.comment.list.CommentListViewModel.CommentLoadState
import com.welbeno.android.business.comment.list.adapter.CommentActionListener
import com.welbeno.android.business.comment.list.adapter.CommentListAdapter
import com.welbeno.android.business.comment.tracker.CommentTracker
import com.welbeno.android.business.comment.view.CommentInputView
import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.common.app.BaseFragment
import com.welbeno.android.common.extend.ExtendRecyclerView
import com.welbeno.android.common.extensions.getQuantityStringWithCount
import com.welbeno.android.common.extensions.throttleFirstClick
import com.welbeno.android.common.extensions.toPixels
import com.welbeno.android.common.extensions.updatePadding
import com.welbeno.android.common.ui.dialog.SingleChoiceDialog
import com.welbeno.android.common.ui.loading.CommonLayoutBuilder
import com.welbeno.android.common.ui.loading.LoadMoreFooterView2
import com.welbeno.android.common.ui.loading.LoadingLayout
import com.welbeno.android.common.ui.textview.TypefaceManager
import com.welbeno.android.common.ui.textview.TypefaceTextView
import com.welbeno.android.common.ui.toast.ToastUtils
import com.welbeno.android.common.utils.KeyboardUtils
import com.welbeno.android.common.widget.divider.DividerBuilder
import com.welbeno.android.common.widget.divider.DividerBuilder.DividerItemFilter
import com.welbeno.android.model.ItemComment
import com.welbeno.android.model.NovelCommentServiceId
import com.welbeno.comment.api.CommentItem
import com.welbeno.android.comment.view.CommentSortType
import com.welbeno.android.comment.view.ReaderBarChecker
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

class CommentListFragment : BaseFragment(), CommentActionListener {

    companion object {

        /**
         * Stores the bundle unchanged; later steps read the keys key_book_id, key_item_id,
         * key_service_id, key_sort_type, key_show_keyboard, key_entrance and key_group_percent
         * from it, and a null bundle leaves every one of them unset.
         */
        fun newInstance(params: Bundle?): CommentListFragment {
            val fragment = CommentListFragment()
            fragment.arguments = params
            return fragment
        }
    }

    /**
     * The ViewModel is scoped to this fragment and configured on first access. A sort type is
     * pushed only when the argument is present and casts to CommentSortType; otherwise the model
     * keeps whatever value it already holds.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CommentListViewModel::class.java).apply {
            lifecycleProvider = this@CommentListFragment
            val arguments = this@CommentListFragment.arguments
            bookId = arguments?.getString("key_book_id")
            itemId = arguments?.getString("key_item_id")
            serviceId = arguments?.getSerializable("key_service_id") as? NovelCommentServiceId
            (arguments?.getSerializable("key_sort_type") as? CommentSortType)?.let { sortType.setValue(it) }
        }
    }

    private var loadingView: LoadingLayout? = null
    private val commentAdapter = CommentListAdapter(this)
    /**
     * Built lazily on its first use in initRecyclerView. Its retry action loads the next page, and
     * it follows viewModel.loadState with this fragment as lifecycle owner.
     */
    private val footerView by lazy {
        LoadMoreFooterView2(requireContext()).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            updatePadding(top = 16.toPixels(), bottom = 32.toPixels())
            setMessages(
                getString(R.string.comment_end_text),
                getString(R.string.comment_network_error_text)
            ) {
                requestNextPage()
            }
            setTextTypeface(TypefaceManager.getSemiBoldTypeface())
            observeState(viewModel.loadState, this@CommentListFragment)
        }
    }
    /**
     * Comment ids whose impression was already tracked, so each one is reported once per resumed
     * visit; onPause empties it.
     */
    private val reportedCommentIds = mutableSetOf<String>()
    /**
     * Both are read from arguments in onPostLoad and stay null until then; they feed the tracking
     * calls, and entrance also decides whether a new sort choice is persisted.
     */
    private var entrance: String? = null
    private var groupPercent: Float? = null

    override fun getLayoutId(): Int = R.layout.comment_fragment_comment_list

    override fun initView(view: View) {
        initLoadingView()
        initRecyclerView()

        view.findViewById<ImageView>(R.id.btnTitleBack)
            .throttleFirstClick { activity?.finish() }
        view.findViewById<LinearLayout>(R.id.llRank)
            .throttleFirstClick { showSortDialog() }
        view.findViewById<CommentInputView>(R.id.vInput).apply {
            setOnSendClick { sendComment(it) }
            // Hands a Boolean back to the input view: when the login service reports isNewUser as
            // false it opens the login route and returns false, otherwise it returns true.
            setLoginChecker {
                val loginService = ServiceLocator.getService(
                    "Lcom/welbeno/android/ILoginService;",
                    LoginService::class.java
                )
                if (!loginService.isNewUser) {
                    navigateToLogin()
                    false
                } else {
                    true
                }
            }
        }
        val arguments = this.arguments
        // A missing key or null arguments yields false here, so focus is requested only when the
        // flag was explicitly set to true.
        if (arguments?.getBoolean("key_show_keyboard") == true) {
            view.findViewById<CommentInputView>(R.id.vInput).requestInputFocus()
        }
        // Each time the keyboard appears, an enter-write-comment event is tracked with the current
        // ids; hiding the keyboard is ignored.
        KeyboardUtils.GlobalLayoutObserver(activity?.window).setKeyboardListener(object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                CommentTracker.trackEnterWriteComment(
                    bookId = viewModel.bookId,
                    groupId = viewModel.itemId
                )
            }

            override fun onKeyboardHide(keyboardHeight: Int) {}
        })
    }

    override fun onPostLoad() {
        this.entrance = arguments?.getString("key_entrance")
        this.groupPercent = arguments?.getFloat("key_group_percent")
        // Only LOADING and NET_ERROR change the loading layout here; every other state leaves it
        // to the comments observer below.
        viewModel.viewState.observe(this, Observer<CommentLoadState> {
            when (it) {
                CommentLoadState.LOADING -> loadingView?.showLoading()
                CommentLoadState.NET_ERROR -> loadingView?.showError()
                else -> {
                }
            }
        })
        // An empty list shows the empty hint and any other list shows the content; either way the
        // adapter receives one CommentItem per comment, in the same order.
        viewModel.comments.observe(this, Observer<ItemComment> {
            if (it.comments.isEmpty()) {
                loadingView?.showEmpty()
            } else {
                loadingView?.showContent()
            }
            commentAdapter.submitList(it.comments.map { comment ->
                CommentItem(comment)
            })
        })
        viewModel.commentCount.observe(this, Observer<Int> {
            updateTitle(it)
        })
        viewModel.sortType.observe(this, Observer<CommentSortType> {
            val tvRankType = requireView().findViewById<TypefaceTextView>(R.id.tvRankType)
            tvRankType.setText(getString(it.titleResId))
        })
        // The first page is requested only after all four observers are registered.
        requestFirstPage()
    }

    private fun requestFirstPage() {
        viewModel.refresh()
    }

    private fun requestNextPage() {
        viewModel.loadMore()
    }

    private fun initLoadingView() {
        val activity = this.activity ?: return
        // The loading layout wraps the comment RecyclerView as its content and uses one string for
        // both the network-error and no-network hints. Tapping the error view reloads the first
        // page, and the layout is offset by -32 converted through toPixels.
        val loadView = CommonLayoutBuilder()
            .setContext(activity)
            .setContentView(requireView().findViewById<ExtendRecyclerView>(R.id.rvComment))
            .setNetErrorHint(activity.resources.getString(R.string.comment_network_error_text))
            .setNetUnavailableHint(activity.resources.getString(R.string.comment_network_error_text))
            .setHint(getString(R.string.comment_firstwrite_button))
            .setBackgroundColor(resources.getColor(R.color.color_L1))
            .setErrorClickListener { requestFirstPage() }
            .build().apply { postLayoutOffset((-32).toPixels()) }
        this.loadingView = loadView
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        requireView().findViewById<FrameLayout>(R.id.flContent).addView(loadView, lp)
    }

    /**
     * Sets up the list with dividers offset by 56 (converted) and 1 thick. The filter flags the
     * adapter's final item as last so the divider builder can treat it apart, and a null item
     * animator turns off item change animations.
     */
    private fun initRecyclerView() {
        requireView().findViewById<ExtendRecyclerView>(R.id.rvComment).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerBuilder(context)
                    .setOffsets(56.toPixels().toInt(), 0)
                    .setSize(1.toPixels().toInt())
                    .setColorRes(R.color.color_303030_04)
                    .setItemFilter(object : DividerItemFilter {
                        override fun isLastItem(position: Int, parent: RecyclerView): Boolean {
                            return position == commentAdapter.itemCount - 1
                        }
                    })
                    .build()
            )
            itemAnimator = null
            addFooterView(this@CommentListFragment.footerView)
            adapter = commentAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Runs on every scroll callback, so loadMore may be called repeatedly while the
                // condition holds. With 20 items the threshold is 16, so positions 17 to 19
                // trigger it. When nothing is laid out, findLastVisibleItemPosition gives -1, and
                // with 0 items -1 > -4 also triggers while more comments exist.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                    val itemCount = recyclerView.adapter?.itemCount ?: 0
                    // Preload the next page once the list is within four items of its end.
                    if (viewModel.hasMoreComments() && lastVisibleItemPosition > (itemCount - 4)) {
                        requestNextPage()
                    }
                }
            })
        }
    }

    /**
     * Zero gets its own no-comment string; any other count goes through the plural resource, so
     * for example 1 and 5 pick their matching plural forms with the number filled in.
     */
    private fun updateTitle(commentCount: Int) {
        val tvTitle = requireView().findViewById<TypefaceTextView>(R.id.tvTitle)
        val titleText = if (commentCount == 0) {
            getString(R.string.comment_title_nocomment_text)
        } else {
            requireContext().getQuantityStringWithCount(R.plurals.comment_title_text, commentCount)
        }
        tvTitle.text = titleText
    }

    /**
     * Offers HOT and TIME. The preselected index comes from the current sort type, and indexOf
     * gives -1 if that value is null or not in the list.
     */
    private fun showSortDialog() {
        val beforeSortType = viewModel.sortType.value
        CommentTracker.trackClickSwitchSortType(sortTypeOld = beforeSortType?.eventName)
        val sortTypes = listOf(CommentSortType.HOT, CommentSortType.TIME)
        SingleChoiceDialog.ChoiceBuilder(requireContext())
            .setTitle(R.string.comment_sort_text)
            .setTitleTypeface(TypefaceManager.getBoldTypeface())
            .setChoiceTypeface(TypefaceManager.getBoldTypeface())
            .setChoices(
                sortTypes.map { getString(it.menuResId) },
                sortTypes.indexOf(viewModel.sortType.value)
            ) {
                val currentSortType = viewModel.sortType.value
                val afterSortType = sortTypes[it]
                // The switch event is tracked on every pick, including picking the already active
                // type.
                CommentTracker.trackSetSwitchSortType(
                    sortTypeOld = currentSortType?.eventName,
                    sortTypeNew = afterSortType.eventName
                )
                // Only a real change resets the list: the new type is set, the old entries are
                // cleared so they don't linger while the new order loads, the list scrolls to the
                // top and the first page is reloaded. When the entrance counts as a reader-bar
                // comment, the new type's name is also saved under a persistent key.
                if (currentSortType != afterSortType) {
                    viewModel.sortType.setValue(afterSortType)
                    commentAdapter.submitList(emptyList())
                    requireView().findViewById<ExtendRecyclerView>(R.id.rvComment).scrollToPosition(0)
                    requestFirstPage()
                    if (ReaderBarChecker.isReaderBarComment(entrance)) {
                        MayaKevaProvider.getNormalKeva().putString("reader_bar_last_comment_sort_type", afterSortType.name)
                    }
                }
            }.build().show()
    }

    /**
     * Liking is only tracked here; this listener does not call the view model.
     */
    override fun onCommentDigg(comment: CommentItem, isDigg: Boolean) {
        CommentTracker.trackDiggComment(
            commentId = comment.commentId,
            isDigg = isDigg
        )
    }

    /**
     * Repeated show callbacks for the same id are dropped until the next pause clears the set;
     * rank is the adapter position passed in.
     */
    override fun onCommentShow(position: Int, commentItem: CommentItem) {
        if (commentItem.commentId in reportedCommentIds) {
            return
        }
        reportedCommentIds.add(commentItem.commentId)
        CommentTracker.trackImpressionComment(
            bookId = viewModel.bookId,
            groupId = viewModel.itemId,
            commentId = commentItem.commentId,
            commentType = "group_comment",
            rank = position,
            position = "comment_list"
        )
    }

    /**
     * Removal is delegated to the view model by id; the list changes only when its comments
     * LiveData emits again.
     */
    override fun onCommentRemoved(comment: CommentItem) {
        viewModel.deleteComment(comment.commentId)
    }

    /**
     * The send button shows a loading state until one of the two callbacks restores the icon. On
     * success the input is cleared, the keyboard hidden and a success toast shown; on failure only
     * the icon is restored and a failure toast is placed using an offset. The publish event is
     * tracked right after the request is issued, whatever its outcome.
     */
    private fun sendComment(text: String) {
        requireView().findViewById<CommentInputView>(R.id.vInput).showSendLoading()
        viewModel.postComment(text, {
            requireView().findViewById<CommentInputView>(R.id.vInput).run {
                showSendIcon()
                clearInput()
                hideKeyboard()
            }
            ToastUtils.showIconToast(
                context = requireContext(),
                message = R.string.comment_send_success_text
            )
        }, {
            requireView().findViewById<CommentInputView>(R.id.vInput).showSendIcon()
            ToastUtils.showFailedToast(
                context = requireContext(),
                message = R.string.comment_send_fail_text,
                offset = n.b(requireContext()) -
                        requireView().findViewById<CommentInputView>(R.id.vInput).top - 54.toPixels()
            )
        })
        CommentTracker.trackPublishComment(
            bookId = viewModel.bookId,
            groupId = viewModel.itemId
        )
    }

    /**
     * bundle_is_sign_up_first is true exactly when the login service reports no logged-in user.
     */
    private fun navigateToLogin() {
        Router.buildRoute(requireContext(), "//login")
            .withParam(
                "bundle_is_sign_up_first",
                !ServiceLocator.getService(
                    "Lcom/welbeno/android/ILoginService;",
                    LoginService::class.java
                ).isLoggedIn
            )
            .open()
    }

    /**
     * Holds the elapsed-realtime start of the current visit; 0 means no visit is being timed.
     */
    private var startTime = 0L

    override fun onResume() {
        super.onResume()
        startTime = SystemClock.elapsedRealtime()
        CommentTracker.trackEnterCommentList(
            bookId = viewModel.bookId,
            groupId = viewModel.itemId,
            entrance = entrance,
            groupPercent = groupPercent
        )
    }

    /**
     * Stay time is reported only if a visit was timed; for example, resuming at 10000 ms and
     * pausing at 25000 ms reports 15000. The clock and the impression set are then reset, so the
     * next resume starts a fresh visit.
     */
    override fun onPause() {
        super.onPause()
        if (startTime > 0) {
            val stayDuration = SystemClock.elapsedRealtime() - startTime
            CommentTracker.trackStayCommentList(
                bookId = viewModel.bookId,
                groupId = viewModel.itemId,
                entrance = entrance,
                groupPercent = groupPercent,
                stayTime = stayDuration
            )
        }
        startTime = 0L
        reportedCommentIds.clear()
    }
}
