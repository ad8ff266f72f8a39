package com.welbeno.android.common.ui.dialog

/**
 * **Action Listener**
 */
fun interface ActionListener {

    /**
     * 通常为按钮的点击事件
     */
    fun onAction()
}
