// Stands in for the kotlin-android-extensions synthetic accessors of layout shelf_title_normal (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.shelf_title_normal.view

import android.view.View
import android.widget.TextView
import com.welbeno.android.business_bookshelf_shelf_impl.R

val View.normalView: View get() = findViewById(R.id.normalView)
val View.manageView: View get() = findViewById(R.id.manageView)
val View.selectCountView: TextView get() = findViewById(R.id.selectCountView)
val View.btnEdit: View get() = findViewById(R.id.btnEdit)
val View.btnCancel: TextView get() = findViewById(R.id.btnCancel)
val View.slidingTabLayout: com.dorteria.android.common.view.SlidingTabLayout get() = findViewById(R.id.slidingTabLayout)
