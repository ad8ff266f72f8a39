// Stands in for the kotlin-android-extensions synthetic accessors of layout shelf_channel_fragment_content
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.shelf_channel_fragment_content

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.welbeno.android.business_bookshelf_shelf_impl.R

val Fragment.shelfFavorSortTypeView: com.welbeno.android.business.bookshelf.component.favor.ShelfFavorSortTypeView get() = requireView().findViewById(R.id.shelfFavorSortTypeView)
val Fragment.shelfChannelViewPage2: ViewPager2 get() = requireView().findViewById(R.id.shelfChannelViewPage2)
val Fragment.timeSticker: TextView get() = requireView().findViewById(R.id.timeSticker)
