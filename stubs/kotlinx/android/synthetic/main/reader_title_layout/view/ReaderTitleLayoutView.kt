// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_title_layout (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_title_layout.view

import android.view.View
import android.widget.TextView
import com.welbeno.android.business_reader_reader_impl.R

val View.readerTitleBack: View get() = findViewById(R.id.readerTitleBack)
val View.readerTitleMore: View get() = findViewById(R.id.readerTitleMore)
val View.chapterInfo: TextView get() = findViewById(R.id.chapterInfo)
