/*
 * Profile-module alias of the comment API's action listener, adding no members.
 */
package com.welbeno.android.business.profile.main.comment

interface CommentActionListener : com.welbeno.comment.api.CommentActionListener
