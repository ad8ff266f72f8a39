/*
 * Gives the reader's mode-selection panels a shared RelativeLayout base. Each concrete panel
 * inflates its own layout in its constructor and is then wired to a ReaderViewModel through
 * bindViewModel.
 */
package com.welbeno.android.business.reader.slide

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.welbeno.android.business.reader.directory.ReaderViewModel

abstract class BaseSlideModeView @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0,
                                                           defStyleRes: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    abstract fun bindViewModel(readerViewModel: ReaderViewModel)
}
