/*
 * Hosts the comment list screen: setup turns on swipe-back, attaches ContentHeightAdjuster and
 * places a CommentListFragment, built from the intent extras, in the container.
 */
package com.welbeno.android.business.comment.list

import com.welbeno.android.business_comment_comment_impl.R
import com.welbeno.android.common.app.BaseLifecycleActivity
import com.welbeno.android.tech.webview.ui.ContentHeightAdjuster

class CommentListActivity : BaseLifecycleActivity() {

  override fun getLayoutId(): Int {
    return R.layout.comment_activity_comment_list
  }

  override fun initArguments() {
    setSwipeBackEnabled(true)

    ContentHeightAdjuster.attach(this)

    // Skips the add when a fragment, such as one restored after recreation, already fills the
    // container.
    if (supportFragmentManager.findFragmentById(R.id.flFragmentContainer) == null) {
      supportFragmentManager.beginTransaction()
          .add(R.id.flFragmentContainer, CommentListFragment.newInstance(intent.extras))
          .commit()
    }
  }

  override fun initViews() {
  }

  override fun initListeners() {
  }
}
