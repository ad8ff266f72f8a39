// Stands in for the kotlin-android-extensions synthetic accessors of layout comment_activity_comment_detail
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.comment_activity_comment_detail

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_comment_comment_impl.R

val Activity.btnTitleBack: ImageView get() = findViewById(R.id.btnTitleBack)
val Activity.rvComment: RecyclerView get() = findViewById(R.id.rvComment)
val Activity.flContent: FrameLayout get() = findViewById(R.id.flContent)
