package com.welbeno.comment.api

/**
 * The base of the listeners a comment list gives its rows; each list's listener adds the actions
 * it handles.
 */
interface CommentActionListener
