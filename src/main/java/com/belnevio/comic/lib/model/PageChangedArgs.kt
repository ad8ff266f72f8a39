/*
 * Bundles a page change for a ComicClient: the previous page, which may be null, and the new page.
 * Only newPageData is public.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.ComicClient

class PageChangedArgs(
    private val client: ComicClient,
    private val oldPageData: PageData?,
    val newPageData: PageData
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageChangedArgs) return false

        if (client != other.client) return false
        if (oldPageData != other.oldPageData) return false
        return newPageData == other.newPageData
    }

    override fun hashCode(): Int {
        var result = client.hashCode()
        // A null previous page contributes 0, so two args that both lack an old page hash alike
        // and compare equal when the other fields match.
        result = 31 * result + (oldPageData?.hashCode() ?: 0)
        result = 31 * result + newPageData.hashCode()
        return result
    }

    override fun toString(): String {
        return "PageChangedArgs(client=$client, oldPageData=$oldPageData, newPageData=$newPageData)"
    }
}
