// Stands in for the kotlin-android-extensions synthetic accessors of layout detail_title_bar_layout
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.detail_title_bar_layout

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_detail_detail_impl.R

val View.titlePaddingView: View get() = findViewById(R.id.titlePaddingView)
val View.detailTitleBarBack: ImageView get() = findViewById(R.id.detailTitleBarBack)
val View.detailTitleBarTitleContainer: View get() = findViewById(R.id.detailTitleBarTitleContainer)
val View.detailTitleBarTitle: TextView get() = findViewById(R.id.detailTitleBarTitle)
val View.detailTitleBarFavorBtn: com.welbeno.android.business.detail.widget.CollectBtn get() = findViewById(R.id.detailTitleBarFavorBtn)
val View.detailTitleMore: ImageView get() = findViewById(R.id.detailTitleMore)
