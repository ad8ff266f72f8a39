package com.bytedance.ies.popviewmanager

import android.view.View

/**
 * Provides views.
 */
interface ViewProvider {
    /**
     * @return the view to be shown or hidden
     */
    val view: View
}
