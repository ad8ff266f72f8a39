// Stands in for the kotlin-android-extensions synthetic accessors of layout homepage_tab_view
// (View variant; the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.homepage_tab_view.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welbeno.android.business_homepage_homepage_impl.R

val View.homepageTabName: TextView get() = findViewById(R.id.homepageTabName)
val View.tabIconContainer: ViewGroup get() = findViewById(R.id.tabIconContainer)
val View.tabViewContent: View get() = findViewById(R.id.tabViewContent)
