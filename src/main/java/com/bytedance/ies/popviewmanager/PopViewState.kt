/*
 * Lists the states a pop-view task moves between, starting from pending.
 */
package com.bytedance.ies.popviewmanager

enum class PopViewState {

    ON_PENDING,

    ON_IGNORED,

    ON_FAILED,

    ON_SHOWED,

    ON_DISMISSED
}
