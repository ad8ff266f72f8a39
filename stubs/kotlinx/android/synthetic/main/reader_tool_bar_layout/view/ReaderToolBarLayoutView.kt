// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_tool_bar_layout (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_tool_bar_layout.view

import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_reader_reader_impl.R

val View.btnArrowLeft: ImageView get() = findViewById(R.id.btnArrowLeft)
val View.btnArrowRight: ImageView get() = findViewById(R.id.btnArrowRight)
val View.btnMenu: View get() = findViewById(R.id.btnMenu)
val View.btnSettings: ImageView get() = findViewById(R.id.btnSettings)
internal val View.btnCommentView: com.welbeno.android.business.reader.common.view.ToolBarCommentView get() = findViewById(R.id.btnCommentView)
val View.readerSettingViewPager: ViewPager2 get() = findViewById(R.id.readerSettingViewPager)
