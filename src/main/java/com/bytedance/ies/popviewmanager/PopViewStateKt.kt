/*
 * Extension shortcuts that test a PopViewState against one state each.
 */
package com.bytedance.ies.popviewmanager

fun PopViewState.isPending() = this == PopViewState.ON_PENDING

fun PopViewState.hasShowed() = this == PopViewState.ON_SHOWED

fun PopViewState.hasDismissed() = this == PopViewState.ON_DISMISSED
