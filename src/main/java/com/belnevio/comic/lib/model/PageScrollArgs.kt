/*
 * Holds one scroll report for a ComicClient: the RecyclerView, the dx and dy values, and a first
 * and a last index.
 */
package com.belnevio.comic.lib.model

import androidx.recyclerview.widget.RecyclerView
import com.belnevio.comic.lib.ComicClient

class PageScrollArgs(
    private val client: ComicClient, val recyclerView: RecyclerView,
    val dx: Int, val dy: Int,
    val firstIndex: Int, val lastIndex: Int
) {

    override fun toString(): String {
        return "PageScrollArgs(client=$client, " +
                "recyclerView=$recyclerView, " +
                "dx=$dx, dy=$dy, " +
                "firstIndex=$firstIndex, " +
                "lastIndex=$lastIndex)"
    }

    /**
     * RecyclerView does not override equals, so views compare by identity. Args from two different
     * lists therefore never match, even with equal numbers.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageScrollArgs) return false
        if (client != other.client) return false
        if (recyclerView != other.recyclerView) return false
        if (dx != other.dx) return false
        if (dy != other.dy) return false
        if (firstIndex != other.firstIndex) return false
        return lastIndex == other.lastIndex
    }

    /**
     * This is a 31-multiplier hash over the six fields in declaration order, and an Int hashes to
     * itself. Raising dx by 1 raises the result by 31^3 = 29791, modulo 2^32. Raising lastIndex by
     * 1 raises it by just 1.
     */
    override fun hashCode(): Int {
        var result = client.hashCode()
        result = 31 * result + recyclerView.hashCode()
        result = 31 * result + dx.hashCode()
        result = 31 * result + dy.hashCode()
        result = 31 * result + firstIndex.hashCode()
        result = 31 * result + lastIndex.hashCode()
        return result
    }
}
