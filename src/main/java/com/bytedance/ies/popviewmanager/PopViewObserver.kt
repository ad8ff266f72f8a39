package com.bytedance.ies.popviewmanager

/**
 * Marker interface with no members.
 */
interface PopViewObserver
