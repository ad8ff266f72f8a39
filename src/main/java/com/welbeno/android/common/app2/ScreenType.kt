/*
 * Its READER and DETAIL values are what BookSource2.getReaderType reports for a book.
 */
package com.welbeno.android.common.app2

/**
 * @Desc 页面类型
 */
enum class ScreenType {
    READER,
    DETAIL
}
