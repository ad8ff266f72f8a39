/*
 * Holds shared report state and labels for the ranking feed, including a record of the books
 * already reported in each category. Because this is an object, the record lives for the whole
 * process until clear is called.
 */
package com.welbeno.android.business.feed.rank.report

import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.model.BookPayStatus
import java.util.Locale

object ReportHelper {
    //榜单-分类id-书籍是否上报
    private val reportedBooksByCategory: MutableMap<String?, MutableSet<String>> = LinkedHashMap()

    /**
     * 清楚缓存记录
     */
    fun clear() {
        reportedBooksByCategory.clear()
    }

    /**
     * 获取网络类型
     */
    val networkType: String
        get() = if (NetworkUtils.a(BaseApplication.getInstance())) {
            "online_wifi"
        } else if (!NetworkUtils.b(BaseApplication.getInstance())) {
            "offline"
        } else {
            // The value is lowercased with the default locale; anything other than 2g, 4g or 5g is
            // reported as online_3g.
            when (NetworkUtils.f(BaseApplication.getInstance()).lowercase(Locale.getDefault())) {
                "2g" -> "online_2g"
                "4g" -> "online_4g"
                "5g" -> "online_5g"
                else -> "online_3g"
            }
        }

    /**
     * 标记书籍已被上报
     */
    fun markBookReported(category: String?, bookid: String): Boolean {
        // A null category is a valid key, so uncategorized books share one set. Returns true only
        // the first time a bookid is seen in a category; marking ("hot", "b1") twice yields true,
        // then false.
        if (reportedBooksByCategory[category] == null) {
            reportedBooksByCategory[category] = LinkedHashSet()
        }
        val set: MutableSet<String>? = reportedBooksByCategory[category]
        return if (set != null && set.contains(bookid)) {
            false
        } else {
            set?.add(bookid)
            true
        }
    }

    /**
     * 将pay status 转为上报打点要求的格式;
     */
    fun payStatusToString(status: BookPayStatus?): String {
        // Null and any unlisted status stay free; NeedPay maps to the spelling payed.
        var result = "free"

        status?.let {
            when (status) {
                BookPayStatus.NeedPay -> result = "payed"
                BookPayStatus.WaitFree -> result = "wait_free"
                BookPayStatus.LimitFree -> result = "limited_time_free"
                else -> {
                }
            }
        }

        return result
    }
}
