// Stands in for the kotlin-android-extensions synthetic accessors of layout shelf_remove_layout (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.shelf_remove_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welbeno.android.business_bookshelf_shelf_impl.R

val View.shelfRemoveButton: View get() = findViewById(R.id.shelfRemoveButton)
val View.shelfRemoveImage: ImageView get() = findViewById(R.id.shelfRemoveImage)
val View.shelfRemoveHint: TextView get() = findViewById(R.id.shelfRemoveHint)
val View.removeProgress: View get() = findViewById(R.id.removeProgress)
