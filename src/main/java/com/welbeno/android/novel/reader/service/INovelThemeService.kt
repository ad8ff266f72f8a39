package com.welbeno.android.novel.reader.service

/**
 * The novel reader's theme. This app carries no novel reader, so nothing is registered under this
 * key and themed comment rows keep their own colours.
 */
interface INovelThemeService {
    fun getThemeColor(alpha: Float = 1F): Int
    fun isNightMode(): Boolean
}
