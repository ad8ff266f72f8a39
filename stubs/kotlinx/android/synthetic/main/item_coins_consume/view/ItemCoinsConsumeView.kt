// Stands in for the kotlin-android-extensions synthetic accessors of layout item_coins_consume (View variant)
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.item_coins_consume.view

import android.view.View
import android.widget.TextView
import com.welbeno.android.business_wallet_wallet_impl.R

val View.bookCover: com.welbeno.android.common.image.ComicAsyncImageView get() = findViewById(R.id.bookCover)
val View.bookName: TextView get() = findViewById(R.id.bookName)
val View.chapterDesc: TextView get() = findViewById(R.id.chapterDesc)
val View.dateDesc: TextView get() = findViewById(R.id.dateDesc)
val View.coinsCount: TextView get() = findViewById(R.id.coinsCount)
