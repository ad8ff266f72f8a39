/*
 * Builds analytics events for the book detail page and sends each one through
 * TrackNodeHelper.trackEvent under a fixed event name. Most reporters gather their fields in a
 * JSONObject first. They then hand those fields over through an anonymous TrackNode whose onTrack
 * copies every JSON key into the event params. reportPageElementClick and reportLoadElementFinish
 * first read values out of the caller's node with TrackNodeHelper.fulfill. networkStateLabel and
 * payStatusLabel only map state to label strings and send nothing, and the object holds no state
 * between calls.
 */
package com.welbeno.android.business.detail.tracking

import android.text.TextUtils
import com.bytedance.common.utility.k
import com.welbeno.android.common.app.BaseApplication2
import com.welbeno.android.common.extensions.runSafely
import com.welbeno.android.model.BookPayStatus
import com.alvabex.lib.track.TrackParams
import com.alvabex.lib.track.TrackNode
import com.alvabex.lib.track.utils.TrackNodeHelper
import org.json.JSONObject
import java.util.Locale

object DetailTracker {

    /**
     * 进入漫画详情页
     */
    fun reportGoDetail(trackNode: TrackNode) {
        TrackNodeHelper.trackEvent(trackNode, "go_detail")
    }

    /**
     * 页面元素点击事件
     * 大部分点击事件都会用到的埋点
     */
    fun reportPageElementClick(
        trackNode: TrackNode,
        element: String?,
        genre: Int?,
        loadFinish: Boolean? = null,
        ascendOrder: Boolean = false,
        addInLibrary: Boolean = false
    ) {
        runSafely {
            val trackParams = TrackParams()
            // fulfill fills trackParams from the caller's node; only module_name and menu_type are
            // read back, each defaulting to an empty string, which the isEmpty checks below treat
            // as absent.
            TrackNodeHelper.fulfill(trackNode, trackParams)
            val moduleName = trackParams["module_name", ""]
            val menuType = trackParams["menu_type", ""]

            val json = JSONObject()
            if (!TextUtils.isEmpty(moduleName)) {
                json.put("module_name", moduleName)
            }
            // Android's JSONObject.put removes the key when the value is null, so a null element
            // or genre leaves that field out of the event instead of sending null.
            json.put("element", element)
            json.put("genre", genre)
            // add_type and order are written only for their matching element; e.g. element "sort"
            // with ascendOrder false yields order "desc", and ascendOrder is ignored for any other
            // element.
            if (element == "add_library") {
                json.put("add_type", if (addInLibrary) "add" else "remove")
            } else if (element == "sort") {
                json.put("order", if (ascendOrder) "asc" else "desc")
            }
            // A null loadFinish omits load_finish entirely; true gives "finish" and false gives
            // "unfinish".
            loadFinish?.let {
                json.put("load_finish", if (loadFinish) "finish" else "unfinish")
            }
            if (!TextUtils.isEmpty(menuType)) {
                json.put("menu_type", menuType)
            }

            // The anonymous node's onTrack copies each JSON key into the event params, so the
            // event carries only the fields assembled above.
            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    json.keys().forEach { key ->
                        params.put(key, json.get(key))
                    }
                }
            }, "click_page_element")
        }
    }

    /**
     * 元素加载完成事件
     */
    fun reportLoadElementFinish(bookId: String, trackNode: TrackNode, time: Long) {
        val trackParams = TrackParams()
        TrackNodeHelper.fulfill(trackNode, trackParams)
        // Unlike reportPageElementClick, module_name is sent even when it is empty, and type is
        // always "page".
        val moduleName = trackParams["module_name", ""]

        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("book_id", bookId)
                params.put("module_name", moduleName)
                params.put("time", time)
                params.put("type", "page")
            }
        }, "load_element_finish")
    }

    /**
     * 网络状态
     * 返回值只可能是online_wifi/online_NG/offline 三种
     */
    fun networkStateLabel(): String {
        // The checks run in order: a true k.a returns before k.b is consulted, and a false k.b
        // returns offline before k.f is consulted.
        if (k.a(BaseApplication2.inst)) {
            return "online_wifi"
        }

        if (!k.b(BaseApplication2.inst)) {
            return "offline"
        }

        // k.f's result is lowercased with the default locale and then matched; e.g. "4G" becomes
        // "4g" and maps to online_4g, while any other value, including "3g", falls to online_3g.
        return when (k.f(BaseApplication2.inst).lowercase(Locale.getDefault())) {
            "2g" -> "online_2g"
            "4g" -> "online_4g"
            "5g" -> "online_5g"
            else -> "online_3g"
        }
    }

    /**
     * 运营位点击
     * position 固定为page
     */
    fun reportClickGroup(
        groupId: String?,
        bookId: String?,
        bookType: Int?,
        showRank: Int?,
        genre: Int?,
        freeStatus: String?,
        groupType: String?
    ) {
        // bookType, freeStatus and groupType are added only when non-null; the remaining fields go
        // through put, which also drops null values.
        runSafely {
            val json = JSONObject()
            json.put("group_id", groupId)
            json.put("book_id", bookId)

            bookType?.let {
                json.put("book_type", bookType)
            }
            json.put("show_rank", showRank)
            json.put("genre", genre)
            json.put("position", "page")
            freeStatus?.let {
                json.put("book_pay_type", freeStatus)
            }
            groupType?.let {
                json.put("group_type", groupType)
            }

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    json.keys().forEach { key ->
                        params.put(key, json.get(key))
                    }
                }
            }, "click_group")
        }
    }

    /**
     * 运营位显示
     * position 固定为page
     */
    fun reportShowGroup(
        groupId: String?,
        bookId: String?,
        bookType: Int?,
        showRank: Int?,
        genre: Int?,
        freeStatus: String?,
        groupType: String?
    ) {
        // Builds the same payload as reportClickGroup and differs only in sending it as
        // show_group.
        runSafely {
            val json = JSONObject()
            json.put("group_id", groupId)
            json.put("book_id", bookId)

            bookType?.let {
                json.put("book_type", bookType)
            }
            json.put("show_rank", showRank)
            json.put("genre", genre)
            json.put("position", "page")
            freeStatus?.let {
                json.put("book_pay_type", freeStatus)
            }
            groupType?.let {
                json.put("group_type", groupType)
            }

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    json.keys().forEach { key ->
                        params.put(key, json.get(key))
                    }
                }
            }, "show_group")
        }
    }

    /**
     * 曝光详情页更新频率
     * updateType负责描述更新频率
     */
    fun reportShowUpdateFrequency(bookId: String?, updateType: String?) {
        runSafely {
            val json = JSONObject()
            json.put("book_id", bookId)
            // put drops null values, so a null bookId or updateType leaves that field out of the
            // event.
            json.put("update_type", updateType)

            TrackNodeHelper.trackEvent(object : TrackNode {
                override fun onTrack(params: TrackParams) {
                    json.keys().forEach { key ->
                        params.put(key, json.get(key))
                    }
                }
            }, "show_update_frequency")
        }
    }

    /**
     * null and any status not listed here map to "free"; NeedPay maps to "payed".
     */
    fun payStatusLabel(status: BookPayStatus?) = when (status) {
        BookPayStatus.LimitFree -> "limited_time_free"
        BookPayStatus.NeedPay -> "payed"
        BookPayStatus.WaitFree -> "wait_free"
        else -> "free"
    }

    /**
     * 进入吐槽页面
     */
    fun reportEnterFeedback() {
        // The event goes through a fresh node with no caller params, so feedback_entrance is its
        // only field and is always "page".
        TrackNodeHelper.trackEvent(object : TrackNode {
            override fun onTrack(params: TrackParams) {
                params.put("feedback_entrance", "page")
            }
        }, "enter_feedback")
    }
}
