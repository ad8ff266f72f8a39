package com.welbeno.android.business.comment.simplelist.adapter

import com.business.comment.model.BaseCommentActionListener

/**
 * Adds no members to BaseCommentActionListener. It gives the simple list its own listener type.
 */
interface SimpleCommentActionListener : BaseCommentActionListener
