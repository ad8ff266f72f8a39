/*
 * Carries a book id, a callback and mutable display flags for a dialog; showCancel starts true and
 * confirmed starts unset.
 */
package com.welbeno.android.business.detail.chapter

class DetailMoreDialogConfig(val bookId: String?, val clickListener: DetailMoreCallback?) {
    var showFavorite = false
    var showAddToShelf = false
    var showCancel = true
    var confirmed: Boolean? = null
    /**
     * Only bookId and clickListener are compared and hashed, so two configs that differ only in
     * their flags count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            (this === other) -> true
            (other is DetailMoreDialogConfig) -> bookId == other.bookId && clickListener == other.clickListener
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = bookId?.hashCode() ?: 0
        result = 31 * result + (clickListener?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "DetailMoreDialogConfig(bookId=$bookId, clickListener=$clickListener)"
}
