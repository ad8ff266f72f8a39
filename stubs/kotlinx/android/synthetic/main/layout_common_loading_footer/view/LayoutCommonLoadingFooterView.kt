// Stands in for the kotlin-android-extensions synthetic accessors of layout layout_common_loading_footer (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.layout_common_loading_footer.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.common_uicomponents.R

val View.ivLoading: ImageView get() = findViewById(R.id.ivLoading)
val View.netErrorView: TextView get() = findViewById(R.id.netErrorView)
val View.noMoreView: View get() = findViewById(R.id.noMoreView)
val View.tvNoMore: TextView get() = findViewById(R.id.tvNoMore)
