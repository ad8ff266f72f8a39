// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_common_chapter_end_view (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_common_chapter_end_view.view

import android.view.View
import com.welbeno.android.business_reader_reader_common.R

val View.contentView: View get() = findViewById(R.id.contentView)
val View.scrollView: View get() = findViewById(R.id.scrollView)
val View.commentView: com.welbeno.android.business.reader.common.view.ChapterEndCommentView get() = findViewById(R.id.commentView)
val View.menuView: com.welbeno.android.business.reader.common.view.ChapterEndMenuView get() = findViewById(R.id.menuView)
