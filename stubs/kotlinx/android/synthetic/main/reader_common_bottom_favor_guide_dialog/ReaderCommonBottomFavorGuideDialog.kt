// Stands in for the kotlin-android-extensions synthetic accessors of layout reader_common_bottom_favor_guide_dialog
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.reader_common_bottom_favor_guide_dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.welbeno.android.business_reader_reader_common.R

val Dialog.favorGuideBackground: View get() = findViewById(R.id.favorGuideBackground)
val Dialog.favorGuideCommonTitle: TextView get() = findViewById(R.id.favorGuideCommonTitle)
val Dialog.favorGuideCommonSubTitle: TextView get() = findViewById(R.id.favorGuideCommonSubTitle)
val Dialog.favorGuideBookCover: com.welbeno.android.common.image.ComicAsyncImageView get() = findViewById(R.id.favorGuideBookCover)
