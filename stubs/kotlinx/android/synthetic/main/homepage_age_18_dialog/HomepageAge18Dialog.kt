// Stands in for the kotlin-android-extensions synthetic accessors of layout homepage_age_18_dialog
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.homepage_age_18_dialog

import android.app.Dialog
import android.widget.TextView
import com.welbeno.android.business_homepage_homepage_impl.R

val Dialog.privacyContent: TextView get() = findViewById(R.id.privacyContent)
val Dialog.privacyConfirm: TextView get() = findViewById(R.id.privacyConfirm)
val Dialog.privacyCancel: TextView get() = findViewById(R.id.privacyCancel)
