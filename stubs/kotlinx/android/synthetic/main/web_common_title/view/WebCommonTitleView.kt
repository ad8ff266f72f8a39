// Stands in for the kotlin-android-extensions synthetic accessors of layout web_common_title (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.web_common_title.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.tech_webview_impl.R

val View.webBackIcon: ImageView get() = findViewById(R.id.webBackIcon)
val View.profileTitleContent: TextView get() = findViewById(R.id.profileTitleContent)
