/*
 * Holds the state that one bookshelf page shares among its sub-tabs: observable values for mode,
 * selection count, select-all, editing, refreshing, and the favor and recent display and sort
 * types. It also keeps plain lists of shelf books and recent items, which notify no observers when
 * they change. The sub-tab fragments get it from their grandparent fragment's scope, so all tabs
 * on a page see the same instance. Construction queries the region service, replacing the initial
 * regionSupported value with isUnitedStates, and seeds the display and sort values from stored
 * settings. LiveData values given no initial value read null until first set.
 */
package com.welbeno.android.business.bookshelf.component

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbeno.android.business.bookshelf.component.recent.ShelfRecentBookItem
import com.welbeno.android.business.bookshelf.mode.BookshelfMode
import com.welbeno.android.common.region.RegionService
import com.welbeno.android.model.BookshelfBook
import com.welbeno.android.model.MediaBookGenre
import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider
import my.maya.android.sdk.service_seek.ServiceLocator

/**
 * 藏书模型
 */
class ShelfViewModel : ViewModel() {
    var enterEditType = ""

    // 书架模式
    val shelfMode = MutableLiveData<BookshelfMode>()

    // 选中数量
    val selectedCount = MutableLiveData<Int>()

    // 当前列表是否有书
    val hasBooks = MutableLiveData<Boolean>(true)

    // 是否全选
    val selectAll = MutableLiveData<Boolean>()

    // 书架书籍
    val bookshelfBooks = mutableListOf<BookshelfBook>()

    // 书架收藏展示模式
    val favorDisplayType = MutableLiveData<Int>()

    // 书架查看记录展示模式
    val recentDisplayType = MutableLiveData<Int>()

    // 书架收藏排序方式
    val favorSortType = MutableLiveData<Int>()

    // 是否正在刷新书架
    val refreshing = MutableLiveData<Boolean>()

    // 查看记录
    val recentItems = mutableListOf<ShelfRecentBookItem>()

    // 是否是编辑模式
    val editable = MutableLiveData<Boolean>()

    // 是否读取已存储的展示方式
    var regionSupported = true

    // 是否是多选模式
    var selectMode = false

    /**
     * hasBooks starts true, so the page treats the list as non-empty until a fragment reports
     * otherwise in onResume. The stored favor sort type is read in every region, defaulting to 1.
     */
    init {
        // 查询地区服务
        regionSupported = ServiceLocator.getService(
            "Lcom/welbeno/android/common/region/IRegionService;",
            RegionService::class.java
        ).isUnitedStates()
        // 存储的排序方式
        this.favorSortType.setValue(
            MayaKevaProvider.getNormalKeva()
                .getInt("shelf_favor_sort_type", 1)
        )

        // 配置的显示方式
        if (regionSupported) {
            // In a supported region the stored favor display type is used, falling back to
            // MediaBookGenre.OTHER.value when none is stored.
            this.favorDisplayType.setValue(
                MayaKevaProvider.getNormalKeva()
                    .getInt("shelf_favor_display_type", MediaBookGenre.OTHER.value)
            )
        } else {
            // In other regions any stored value is ignored and the favor display is always OTHER.
            this.favorDisplayType.setValue(
                MediaBookGenre.OTHER.value
            )
        }

        // The recent display type follows the same region rule, using its own stored key.
        if (regionSupported) {
            this.recentDisplayType.setValue(
                MayaKevaProvider.getNormalKeva()
                    .getInt("shelf_recent_display_type", MediaBookGenre.OTHER.value)
            )
        } else {
            this.recentDisplayType.setValue(
                MediaBookGenre.OTHER.value
            )
        }

    }
}
