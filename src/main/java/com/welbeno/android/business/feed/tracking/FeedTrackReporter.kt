/*
 * Builds analytics events for the feed's banners, books, modules, genres and ranking gender tabs,
 * and sends each through TrackNodeHelper.trackEvent with an anonymous TrackNode whose onTrack
 * fills in the parameters. Most reporters first gather fields into a JSONObject, then copy every
 * key into the TrackParams when onTrack runs. Because JSONObject.put drops a key whose value is
 * null, null fields are left out of the event instead of being sent empty. Shared helpers turn
 * zero-based positions into one-based ranks, map pay status and network state to fixed labels, and
 * normalize tab names. Every reporter runs inside runSafely, and the object keeps no state between
 * calls.
 */
package com.welbeno.android.business.feed.tracking

import android.text.TextUtils
import com.bytedance.common.utility.NetworkUtils
import com.welbeno.android.common.app.BaseApplication
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.model.ApiBookInfo
import com.welbeno.android.model.BookPayStatus
import com.welbeno.android.model.PictureData
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.getFullTrackParams
import com.alvabex.lib.track.utils.TrackNodeHelper
import org.json.JSONObject
import java.util.Locale

object FeedTrackReporter {

    /**
     * Sends click_feed_element with one element field; the JSONObject is complete before
     * trackEvent, so onTrack only copies keys.
     */
    fun reportFeedElementClick(element: String) {
        runSafely {
            val jsonObject = JSONObject()
            jsonObject.put("element", element)
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    jsonObject.keys().forEach {
                        params.put(it, jsonObject.get(it))
                    }
                }
            }, "click_feed_element", null)
        }
    }

    //banner相关埋点
    fun reportBannerShow(banner: PictureData, position: Int, parentTrackNode: TrackNode) {
        // This is the only reporter here that overrides getParentNode, so the caller's
        // parentTrackNode becomes this event's parent. Book fields come from banner.book, which
        // may be null.
        runSafely {
            val book = banner.book
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun getParentNode(): TrackNode = parentTrackNode

                override fun onTrack(params: TrackParams) {
                    params.put("book_id", book?.id)
                    params.put("book_type", book?.bookType?.value)
                    params.put("banner_id", banner?.materialId)
                    // Position is zero-based, so the first banner (position 0) is reported as rank
                    // 1.
                    params.put("banner_rank", position + 1)
                    // A null book passes null to getPayStatusName, which yields "free".
                    params.put("book_pay_type", getPayStatusName(book?.finalPayStatus))
                }
            }, "show_banner", null)
        }
    }

    /**
     * Takes fields the caller has already extracted. bannerRank is zero-based and sent plus one.
     * tab_name and top_tab_name are added only when non-null.
     */
    fun reportBannerClick(
        bookId: String?,
        bookType: Int?,
        bannerId: String?,
        bannerRank: Int,
        freeStatus: BookPayStatus?,
        tabName: String?,
        topTabName: String?
    ) {
        runSafely {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_type", bookType)
            jsonObject.put("banner_id", bannerId)
            tabName?.let {
                jsonObject.put("tab_name", it)
            }
            jsonObject.put("banner_rank", bannerRank + 1)
            // getPayStatusName returns a non-null String, so this let always runs and
            // book_pay_type is always present.
            getPayStatusName(freeStatus)?.let {
                jsonObject.put("book_pay_type", it)
            }
            topTabName?.let {
                // Tab names are normalized before sending, e.g. "Top Picks" becomes "top_picks".
                jsonObject.put("top_tab_name", normalizeTabKey(it))
            }
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    jsonObject.keys().forEach {
                        params.put(it, jsonObject.get(it))
                    }
                }
            }, "click_banner", null)
        }
    }

    //show_book相关埋点
    fun reportBookShow(
        apiBookInfo: ApiBookInfo?,
        moduleName: String?,
        rank: Int,
        tabName: String? = null,
        topTabName: String? = null,
        subPageType: String? = null
    ) {
        // Every field reads apiBookInfo with safe calls, so a null book still sends show_book with
        // rank, module and network fields.
        runSafely {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", apiBookInfo?.id)
            jsonObject.put("book_type", apiBookInfo?.bookType?.value)
            jsonObject.put("genre", apiBookInfo?.genre?.value)
            jsonObject.put("module_name", moduleName)
            jsonObject.put("rank", rank + 1)
            // The network label is computed when the event is built, not when the book was loaded.
            jsonObject.put("network_type", getNetworkType())
            tabName?.let {
                jsonObject.put("tab_name", it)
            }
            topTabName?.let {
                jsonObject.put("top_tab_name", normalizeTabKey(it))
            }
            // Ranking fields appear only when subPageType is given. delta_rank and rank_value also
            // need a bookPageElement on the book.
            subPageType?.let {
                jsonObject.put("rank_subpage", it)
                apiBookInfo?.bookPageElement?.let { ele ->
                    jsonObject.put("delta_rank", ele.rankChanges)
                    // An empty rankScore is skipped. Otherwise every "k" is removed, so "12.5k" is
                    // sent as "12.5".
                    if (!TextUtils.isEmpty(ele.rankScore)) {
                        jsonObject.put("rank_value", ele.rankScore.replace("k",""))
                    }
                }
            }
            // Always written; with no book or no status it falls back to "free".
            jsonObject.put("book_pay_type", getPayStatusName(apiBookInfo?.finalPayStatus))
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    jsonObject.keys().forEach {
                        params.put(it, jsonObject.get(it))
                    }
                }
            }, "show_book", null)
        }
    }

    fun reportBookClick(
        bookId: String?,
        bookType: Int?,
        genre: Int?,
        moduleName: String?,
        rank: Int,
        freeStatus: BookPayStatus? = null,
        tabName: String? = null,
        topTabName: String? = null,
        gender: String? = null,
        genreName: String? = null
    ) {
        // Mirrors reportBookShow for clicks but takes plain ids. It adds gender and genre_name
        // only when non-null. freeStatus defaults to null, which is sent as "free".
        runSafely {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_type", bookType)
            jsonObject.put("genre", genre)
            jsonObject.put("module_name", moduleName)
            jsonObject.put("rank", rank + 1)
            jsonObject.put("network_type", getNetworkType())
            tabName?.let {
                jsonObject.put("tab_name", it)
            }
            topTabName?.let {
                jsonObject.put("top_tab_name", normalizeTabKey(it))
            }
            gender?.let {
                jsonObject.put("gender", it)
            }
            genreName?.let {
                jsonObject.put("genre_name", it)
            }
            jsonObject.put("book_pay_type", getPayStatusName(freeStatus))
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    jsonObject.keys().forEach {
                        params.put(it, jsonObject.get(it))
                    }
                }
            }, "click_book", null)
        }
    }


    /**
     * Makes up to three NetworkUtils checks. If the first passes, the result is "online_wifi".
     * Otherwise, if the second passes, the string from f is mapped: "2g" through "5g" get matching
     * labels and anything else becomes "online_3g". If neither passes, the result is "offline".
     */
    fun getNetworkType(): String {
        return if (NetworkUtils.a(BaseApplication.getInstance())) {
            "online_wifi"
        } else if (NetworkUtils.b(BaseApplication.getInstance())) {
            // This inner return leaves the function directly. Lowercasing lets "4G" match "4g".
            return when (NetworkUtils.f(BaseApplication.getInstance()).lowercase(Locale.getDefault())) {
                "2g" -> {
                    "online_2g"
                }
                "3g" -> {
                    "online_3g"
                }
                "4g" -> {
                    "online_4g"
                }
                "5g" -> {
                    "online_5g"
                }
                else -> {
                    "online_3g"
                }
            }
        } else {
            "offline"
        }
    }

    /**
     * Gets module_name by running only the given node's own onTrack on a fresh TrackParams. A
     * missing node, missing key or non-String value gives null, which drops the key. position is
     * sent unchanged.
     */
    fun reportModuleClick(trackNode: TrackNode?, position: String) {
        runSafely {
            val jsonObject = JSONObject()
            val params = TrackParams()
            trackNode?.onTrack(params)
            jsonObject.put("module_name", params.params["module_name"] as? String)
            jsonObject.put("position", position)
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    jsonObject.keys().forEach {
                        params.put(it, jsonObject.get(it))
                    }
                }
            }, "click_module", null)
        }
    }

    /**
     * Sends click_module with the name given directly instead of reading it from a node.
     */
    fun reportModuleClickByName(moduleName :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("module_name",moduleName)
                }
            }, "click_module", null)
        }
    }

    /**
     * Sends show_module with the name given directly, the counterpart of reportModuleClickByName.
     */
    fun reportModuleShowByName(moduleName :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("module_name",moduleName)
                }
            }, "show_module", null)
        }
    }

    /**
     * Show counterpart of reportModuleClick. The name is read once, before trackEvent, and
     * captured by the anonymous node.
     */
    fun reportModuleShow(trackNode: TrackNode?) {
        runSafely {
            val params = TrackParams()
            trackNode?.onTrack(params)
            val moduleName = params.params["module_name"] as? String
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("module_name", moduleName)
                }
            }, "show_module", null)
        }
    }

    /**
     * Sends click_genre with only genre_name.
     */
    fun reportGenreClick(genreName :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("genre_name",genreName)
                }
            }, "click_genre", null)
        }
    }

    /**
     * Sends show_genre with only genre_name.
     */
    fun reportGenreShow(genreName :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("genre_name",genreName)
                }
            }, "show_genre", null)
        }
    }

    /**
     * Sends click_ranking_gender with only the gender value.
     */
    fun reportRankingGenderClick(gender :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("gender",gender)
                }
            }, "click_ranking_gender", null)
        }
    }

    /**
     * Sends show_ranking_gender with only the gender value.
     */
    fun reportRankingGenderShow(gender :String?){
        runSafely {
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    params.put("gender",gender)
                }
            }, "show_ranking_gender", null)
        }
    }

    /**
     * Kotlin's lowercase() uses the root locale. Each space becomes an underscore, so "New
     * Releases" gives "new_releases", and null stays null.
     */
    fun normalizeTabKey(tabName: String?): String? = tabName?.lowercase()?.replace(" ", "_")

    /**
     * LimitFree gives "limited_time_free", WaitFree gives "wait_free" and NeedPay gives "payed".
     * Any other status, including null, keeps the default "free".
     */
    fun getPayStatusName(status: BookPayStatus?): String {
        var payStates = "free"
        when (status) {
            BookPayStatus.LimitFree -> {
                payStates = "limited_time_free"
            }
            BookPayStatus.WaitFree -> {
                payStates = "wait_free"
            }
            BookPayStatus.NeedPay -> {
                payStates = "payed"
            }
            else -> {
            }
        }
        return payStates
    }

    /**
     * Reads one key from the params that getFullTrackParams returns for the node. It returns null
     * when the node is null, the key is absent or the value is not a String.
     */
    fun getTrackStringParam(trackNode: TrackNode?, key: String): String? {
        val params: TrackParams? = trackNode?.getFullTrackParams()
        val value = params?.run { this.params[key] }
        return value as? String
    }


}
