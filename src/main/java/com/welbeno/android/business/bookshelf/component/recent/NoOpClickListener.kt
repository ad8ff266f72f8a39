/*
 * A shared click listener whose onClick does nothing, whatever view is clicked.
 */
package com.welbeno.android.business.bookshelf.component.recent

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
