// Stands in for the kotlin-android-extensions synthetic accessors of layout activity_ranking_layout
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.activity_ranking_layout

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_feed_rank_impl.R

val Activity.activityContentView: View get() = findViewById(R.id.activityContentView)
val Activity.rankingTitleView: View get() = findViewById(R.id.rankingTitleView)
val Activity.rankingTitleBack: com.welbeno.android.common.ui.colortransform.ImageView4ColorTransform get() = findViewById(R.id.rankingTitleBack)
val Activity.rankingSlidingLayout: com.welbeno.android.business.feed.rank.category.RankingGenresSlidingTabLayout get() = findViewById(R.id.rankingSlidingLayout)
val Activity.rankingViewPager2: ViewPager2 get() = findViewById(R.id.rankingViewPager2)
