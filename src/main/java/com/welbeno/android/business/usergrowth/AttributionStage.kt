/*
 * Attribution stages whose Int values are persisted, so each value must stay fixed.
 */
package com.welbeno.android.business.usergrowth

/**
 * @Desc 归因的几个阶段
 */
enum class AttributionStage(val value: Int) {
    Initial(0), //初始状态，未读取到applink信息，需要重新查找
    RetrieveAppLink(1), //获取到applink信息
    /**
     * FacebookAttribution acts only on values 0 and 1, so a stored 2 ends its work.
     */
    RetrieveAttributeInfo(2)
}
