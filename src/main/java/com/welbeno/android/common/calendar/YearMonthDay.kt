/*
 * Holds a year, month and day count; days is private and shown only through toString.
 */
package com.welbeno.android.common.calendar

class YearMonthDay(
  /**
   * 年份
   */
  val year: Int,
  /**
   * 月份
   */
  val month: Int,
  /**
   * 天
   */
  private val days: Int
) {

  override fun toString(): String {
    return "year:$year-month:$month-days:$days"
  }
}
