// Stands in for the kotlin-android-extensions synthetic accessors of layout profile_common_title (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.profile_common_title.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_profile_profile_impl.R

val View.profileTitleBack: ImageView get() = findViewById(R.id.profileTitleBack)
val View.commonTitleContent: TextView get() = findViewById(R.id.commonTitleContent)
