/*
 * Click listener whose onClick does nothing; BaseFragment sets it on root views so they consume
 * clicks.
 */
package com.welbeno.android.common.app

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
