// Stands in for the kotlin-android-extensions synthetic accessors of layout item_layout_feed_cell_title (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.item_layout_feed_cell_title.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_feed_feed_impl.R

val View.tvCellTitle: TextView get() = findViewById(R.id.tvCellTitle)
val View.ivCellTitleArrow: ImageView get() = findViewById(R.id.ivCellTitleArrow)
