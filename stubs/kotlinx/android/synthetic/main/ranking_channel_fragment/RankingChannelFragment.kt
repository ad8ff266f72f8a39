// Stands in for the kotlin-android-extensions synthetic accessors of layout ranking_channel_fragment
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.ranking_channel_fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.welbeno.android.business_feed_rank_impl.R

val Fragment.channelContent: View get() = requireView().findViewById(R.id.channelContent)
val Fragment.channelBookRecyclerView: com.welbeno.android.common.extend.ExtendRecyclerView get() = requireView().findViewById(R.id.channelBookRecyclerView)
val Fragment.blurView: com.welbeno.android.common.ui.colortransform.BackgroundTransformView get() = requireView().findViewById(R.id.blurView)
