/*
 * Supplies the end page grid from a plain mutable list that BookEndRecommendHolder fills. Each row
 * is a new RecommendBookView, and binding passes the book together with its position.
 */
package com.welbeno.android.business.reader.bookend

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welbeno.android.model.ApiBookInfo

class RecommendBookAdapter: RecyclerView.Adapter<RecommendBookViewHolder>(){

    /**
     * Callers edit this list directly and must notify the adapter themselves.
     */
    val items = mutableListOf<ApiBookInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendBookViewHolder {
        val bookView = RecommendBookView(parent.context)
        bookView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return RecommendBookViewHolder(bookView)
    }

    override fun onBindViewHolder(holder: RecommendBookViewHolder, position: Int) {
        holder.bind(items[position],  position)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
