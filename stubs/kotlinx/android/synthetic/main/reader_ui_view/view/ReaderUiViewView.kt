// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_ui_view (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_ui_view.view

import android.view.View
import android.view.ViewGroup
import com.welbeno.android.business_reader_reader_impl.R

val View.readerTitleBar: com.welbeno.android.business.reader.uiopt.ComicReaderTitleBar get() = findViewById(R.id.readerTitleBar)
val View.readerToolbar: com.welbeno.android.business.reader.uiopt.ComicReaderToolBar get() = findViewById(R.id.readerToolbar)
val View.readerFavorButton: View get() = findViewById(R.id.readerFavorButton)
val View.readerBottomContainer: ViewGroup get() = findViewById(R.id.readerBottomContainer)
val View.fixColumn: View get() = findViewById(R.id.fixColumn)
val View.maskView: View get() = findViewById(R.id.maskView)
