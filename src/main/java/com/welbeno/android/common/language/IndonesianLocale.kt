package com.welbeno.android.common.language

import java.util.Locale

/**
 * 印尼语的两种 locale 形式
 */

/**
 * 印尼语，带地区
 */
private val INDONESIA = Locale("in", "ID")

/**
 * 印尼语，仅语言，地区为空
 */
private val INDONESIA_LANGUAGE = Locale("in")

/**
 * Returns the form with the ID region, not the language-only one.
 */
fun getIndonesiaLocale() = INDONESIA
