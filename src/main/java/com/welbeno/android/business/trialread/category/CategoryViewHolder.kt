/*
 * Shows a CategoryItem's name in the trial_read_dialog_category text view of a recycler row, using
 * the sans semibold text helper.
 */
package com.welbeno.android.business.trialread.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.business_trialread_trialread_impl.R
import com.welbeno.android.common.ui.textview.setSansSemiBoldText
import com.welbeno.android.model.CategoryItem

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindCategory(category: CategoryItem?) {
        // A null category leaves the text view untouched, so a reused row keeps whatever name it
        // showed before.
        category?.let {
            itemView.findViewById<TextView>(R.id.trial_read_dialog_category)
                .setSansSemiBoldText(category.name)
        }
    }
}
