// Stands in for the kotlin-android-extensions synthetic accessors of layout purchase_detail_book_header (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.purchase_detail_book_header.view

import android.view.View
import android.widget.TextView
import com.welbeno.android.business_wallet_wallet_impl.R

val View.bookCover: com.welbeno.android.common.image.ComicAsyncImageView get() = findViewById(R.id.bookCover)
val View.bookName: TextView get() = findViewById(R.id.bookName)
val View.bookDesc: TextView get() = findViewById(R.id.bookDesc)
val View.dateDesc: TextView get() = findViewById(R.id.dateDesc)
val View.totalChapterCount: TextView get() = findViewById(R.id.totalChapterCount)
