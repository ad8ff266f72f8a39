/*
 * Holds tracking helpers shared by the genre feed holders. It keeps a process-wide record of which
 * book ids were already reported as shown per source key, and converts pay status and network
 * state to event values.
 */
package com.welbeno.android.business.feed.genres.tracking

import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.model.BookPayStatus
import java.util.Locale

object GenreTracker {
    /*=========== Store shown books per source ===========*/
    // Map<sourceKey, shown book ids>
    private val shownBookIds = mutableMapOf<String?, MutableSet<String>>()

    /**
     * Empties the record for all sources, so every book can be reported as shown again.
     */
    fun clearShownBooks() {
        shownBookIds.clear()
    }

    // Return true if [bookid] wasn't shown before for [sourceKey], otherwise return false.
    fun markBookShown(sourceKey: String?, bookid: String): Boolean {
        // A null source key is a valid key; e.g. marking "b1" under "s" returns true, a second
        // mark returns false, and after clearShownBooks it returns true again.
        if (shownBookIds[sourceKey] == null) {
            shownBookIds[sourceKey] = mutableSetOf()
        }

        val shownBooks = shownBookIds[sourceKey]
        return if (shownBooks?.contains(bookid) == true) {
            false
        } else {
            shownBooks?.add(bookid)
            true
        }
    }

    /*=========== Common track args ===========*/
    // Convert BookPayStatus to book_pay_type.
    fun payStatusToType(status: BookPayStatus?): String {
        // A null status or any unlisted one maps to free.
        return when (status) {
            BookPayStatus.LimitFree -> "limited_time_free"
            BookPayStatus.WaitFree -> "wait_free"
            BookPayStatus.NeedPay -> "payed"
            else -> "free"
        }
    }

    // Get current network type.
    fun getNetworkType(): String {
        return when {
            NetworkUtils.a(BaseApplication.getInstance()) -> "online_wifi"
            !NetworkUtils.b(BaseApplication.getInstance()) -> "offline"
            else -> {
                // The lowercased result is matched against 2g, 4g and 5g; anything else is
                // reported as online_3g.
                when (NetworkUtils.f(BaseApplication.getInstance()).lowercase(Locale.getDefault())) {
                    "2g" -> "online_2g"
                    "4g" -> "online_4g"
                    "5g" -> "online_5g"
                    else -> "online_3g"
                }
            }
        }
    }
}
