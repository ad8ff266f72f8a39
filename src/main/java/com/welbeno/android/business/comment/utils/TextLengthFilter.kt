package com.welbeno.android.business.comment.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * [maxLength] 为字符数。Emoji 等增补平面字符（surrogate pair，占 2 个 UTF-16 code unit）按 1 字符计算。
 */
class TextLengthFilter(
  private val maxLength: Int
) : InputFilter {

  /**
   * Example: maxLength 10, dest holds 8 characters and nothing is selected, so keep is 2 and
   * typing "abc" inserts "ab".
   */
  override fun filter(
    source: CharSequence,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    // dest 是已经存在的文本
    // source 是将要插入的文本(0 <= start <= end <= source.length())
    // 记dest插入位置为 dstart, dend(0<=dstart<=dend<=dest.length())
    // dest被插入子字符串为source[start,end)被替换子字符串为dest[dstart,dend)

    // 计算最大可以插入的字数
    val keep = maxLength - (countUnits(dest) - countUnits(dest?.subSequence(dstart, dend)))
    // 插入后超过最大上限
    return when {
      keep <= 0 -> ""
      // Returning null accepts source unchanged; returning "" rejects the whole insertion.
      keep >= countUnits(source.subSequence(start, end)) -> null// keep original
      else -> {
        // 如果截断位置刚好在一个 surrogate pair 的中间（属于2个 UTF-16 code unit），
        // 往前退一个 code unit，避免插入半个增补平面字符
        var cut = Character.offsetByCodePoints(source, start, keep)
        val last = source[cut - 1]
        if (Character.isHighSurrogate(last)) {
          cut--
          if (cut == start) return ""
        }
        source.subSequence(start, cut)
      }
    }
  }

  private fun countUnits(sequence: CharSequence?): Int {
    var count = 0
    if (sequence != null) {
      var i = 0
      while (i < sequence.length) {
        // A low surrogate closes a pair already counted at its high half, so each pair counts
        // once; null counts as 0.
        if (!sequence[i].isLowSurrogate()) {
          count++
        }
        i++
      }
    }
    return count
  }
}
