// Stands in for the kotlin-android-extensions synthetic accessors of layout genres_dimension_fragment
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.genres_dimension_fragment

import android.view.View
import android.widget.TextSwitcher
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_feed_genres_impl.R

val Fragment.dimensionContent: View get() = requireView().findViewById(R.id.dimensionContent)
val Fragment.tsCategory: TextSwitcher get() = requireView().findViewById(R.id.tsCategory)
val Fragment.contentVp: ViewPager2 get() = requireView().findViewById(R.id.contentVp)
val Fragment.tabLayout: com.welbeno.android.common.ui.verticalslidingtablayout.VerticalSlidingTabLayout get() = requireView().findViewById(R.id.tabLayout)
