/*
 * Wraps a nullable list of DynamicPopView entries, which stays null until set.
 */
package com.bytedance.ies.popviewmanager

/**
 * 解析JSON文件的实体类。
 */
class DynamicPopViewSettings {
    var items: List<DynamicPopView>? = null
}
