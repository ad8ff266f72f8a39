// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_common_toolbar_comment (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_common_toolbar_comment.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_reader_reader_common.R

val View.ivComment: ImageView get() = findViewById(R.id.ivComment)
val View.tvCommentCount: TextView get() = findViewById(R.id.tvCommentCount)
