/*
 * Predicate that decides whether a given Activity is allowed; implementers supply the rule.
 */
package com.welbeno.android.ui.theme

import android.app.Activity

interface ActivityCondition {
    fun isActivityAllowed(activity: Activity): Boolean
}
