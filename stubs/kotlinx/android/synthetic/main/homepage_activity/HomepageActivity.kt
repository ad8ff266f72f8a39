// Stands in for the kotlin-android-extensions synthetic accessors of layout homepage_activity
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.homepage_activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business.homepage.tab.HomePageTabLayout
import com.welbeno.android.business_homepage_homepage_impl.R

val Activity.homepageViewPager2: ViewPager2 get() = findViewById(R.id.homepageViewPager2)
val Activity.homepageTabLayout: HomePageTabLayout get() = findViewById(R.id.homepageTabLayout)
val Activity.homePageHintContainer: ViewGroup get() = findViewById(R.id.homePageHintContainer)
val Activity.regionSwitch: TextView get() = findViewById(R.id.regionSwitch)
val Activity.launchMode: View get() = findViewById(R.id.launchMode)
