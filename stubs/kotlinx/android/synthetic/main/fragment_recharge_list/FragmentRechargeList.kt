// Stands in for the kotlin-android-extensions synthetic accessors of layout fragment_recharge_list
// (the plugin is gone): findViewById on the ids the code uses.
package kotlinx.android.synthetic.main.fragment_recharge_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_wallet_wallet_impl.R

val Fragment.rechargeListRecyclerView: RecyclerView get() = requireView().findViewById(R.id.rechargeListRecyclerView)
