// Stands in for the kotlin-android-extensions synthetic accessors of layout profile_layout_profile_main_header (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.profile_layout_profile_main_header.view

import android.view.View
import android.widget.TextView
import com.welbeno.android.business_profile_profile_impl.R

val View.ivProfileAvatar: com.welbeno.android.common.image.ComicAsyncImageView get() = findViewById(R.id.ivProfileAvatar)
val View.tvProfileUsername: TextView get() = findViewById(R.id.tvProfileUsername)
val View.tvProfileLikeCount: TextView get() = findViewById(R.id.tvProfileLikeCount)
val View.tvProfileCommentCount: TextView get() = findViewById(R.id.tvProfileCommentCount)
val View.vProfileCommentVisibleDivider: View get() = findViewById(R.id.vProfileCommentVisibleDivider)
val View.tvProfileCommentVisibleTips: TextView get() = findViewById(R.id.tvProfileCommentVisibleTips)
val View.flAvatarUpload: View get() = findViewById(R.id.flAvatarUpload)
