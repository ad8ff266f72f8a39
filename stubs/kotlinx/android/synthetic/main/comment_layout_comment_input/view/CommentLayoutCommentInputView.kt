// Stands in for the kotlin-android-extensions synthetic accessors of layout comment_layout_comment_input (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.comment_layout_comment_input.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_comment_comment_impl.R

val View.etInput: EditText get() = findViewById(R.id.etInput)
val View.tvCount: TextView get() = findViewById(R.id.tvCount)
val View.flSend: View get() = findViewById(R.id.flSend)
val View.ivSend: ImageView get() = findViewById(R.id.ivSend)
val View.pbSend: View get() = findViewById(R.id.pbSend)
