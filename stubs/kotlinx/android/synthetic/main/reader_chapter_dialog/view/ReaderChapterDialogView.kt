// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_chapter_dialog (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_chapter_dialog.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.welbeno.android.business_reader_reader_impl.R

val View.chapterContent: View get() = findViewById(R.id.chapterContent)
val View.chapterInfoOrder: ImageView get() = findViewById(R.id.chapterInfoOrder)
val View.chapterOverViewTabLayout: TabLayout get() = findViewById(R.id.chapterOverViewTabLayout)
val View.comicCover: com.welbeno.android.common.image.ComicAsyncImageView get() = findViewById(R.id.comicCover)
val View.comicName: TextView get() = findViewById(R.id.comicName)
val View.comicAuthor: TextView get() = findViewById(R.id.comicAuthor)
val View.comicBriefDesc: View get() = findViewById(R.id.comicBriefDesc)
val View.chapterRecyclerView: com.welbeno.android.common.fastscroll.FastScrollRecyclerView get() = findViewById(R.id.chapterRecyclerView)
