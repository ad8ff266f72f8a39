/*
 * A plain year-month-day value with 1-based months that does Gregorian date arithmetic by hand.
 * differenceFrom splits the gap between two dates into years, months and days. It counts whole
 * months through totalMonths, and when the day part would go negative it steps back one month with
 * plusMonths and measures the leftover days with toEpochDay. plusMonths relies on floorDiv,
 * floorMod and ofClamped.
 */
package com.welbeno.android.common.calendar;

import java.util.Calendar;

public class CalendarDate {
  public int year;
  public int month;
  public int day;

  public CalendarDate(int year, int month, int day) {
    this.year = year;
    this.month = month;
    this.day = day;
  }

  public CalendarDate(Calendar calendar) {
    // Calendar.MONTH is zero-based, so one is added to keep this class's month in 1..12.
    this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
  }

  public YearMonthDay differenceFrom(CalendarDate end, boolean onlyYM) {
    long totalMonths = end.totalMonths() - this.totalMonths();
    int days = onlyYM ? 0 : end.day - this.day;
    // Borrow case, e.g. 2020-01-31 to 2020-03-01: two months and -30 days become one month,
    // calcDate is 2020-02-29 after clamping, and the epoch-day gap is 1, giving 0 years, 1 month,
    // 1 day.
    if (totalMonths > 0 && days < 0) {
      totalMonths--;
      CalendarDate calcDate = this.plusMonths(totalMonths);
      days = (int) (end.toEpochDay() - calcDate.toEpochDay());
    } else if (totalMonths < 0 && days > 0) {
      totalMonths++;
      days -= end.lengthOfMonth();
    }
    // Java division truncates toward zero, so a negative month total gives negative years and
    // months alike.
    long years = totalMonths / 12;
    int months = (int) (totalMonths % 12);
    return new YearMonthDay((int) years, months, days);
  }

  public int lengthOfMonth() {
    switch (month) {
      case 2:
        return (this.isLeapYear(this.year) ? 29 : 28);
      case 4:
      case 6:
      case 9:
      case 11:
        return 30;
      default:
        return 31;
    }
  }

  public long toEpochDay() {
    long y = year;
    long m = month;
    long total = 0;
    total += 365 * y;
    if (y >= 0) {
      total += (y + 3) / 4 - (y + 99) / 100 + (y + 399) / 400;
    } else {
      total -= y / -4 - y / -100 + y / -400;
    }
    // Counts the days before month m as if February had 30 days; for m = 3 this gives 61, and the
    // decrements below take off two days, or one in a leap year, to reach 59 or 60.
    total += ((367 * m - 362) / 12);
    total += day - 1;
    if (m > 2) {
      total--;
      if (!this.isLeapYear(this.year)) {
        total--;
      }
    }
    // Traced for 1970-01-01: 719050 from years plus 478 leap days and nothing for January make
    // 719528, so the result is 0.
    return total - 719528;
  }

  private long totalMonths() {
    return (long)this.year * 12L + (long)(this.month - 1);
  }

  public CalendarDate plusMonths(long monthsToAdd) {
    if (monthsToAdd == 0) {
      return this;
    }
    long monthCount = (long)this.year * 12L + (long)(this.month - 1);
    long calcMonths = monthCount + monthsToAdd;
    // floorDiv and floorMod keep the month in 1..12 for negative counts: January of year 0 minus
    // one month gives year -1, month 12.
    int newYear = (int)floorDiv(calcMonths, 12L);
    int newMonth = (int)floorMod(calcMonths, 12L) + 1;
    return CalendarDate.ofClamped(newYear, newMonth, this.day);
  }

  public static long floorDiv(long x, long y) {
    long r = x / y;
    // The truncated quotient is lowered by one only when the signs differ and the division is
    // inexact, so floorDiv(-1, 12) is -1 rather than 0.
    return (x ^ y) < 0L && y * r != x ? r - 1L : r;
  }

  public static long floorMod(long x, long y) {
    return x - floorDiv(x, y) * y;
  }

  /**
   * Only February and the 30-day months are clamped, e.g. day 31 moved into April becomes 30;
   * 31-day months keep the day unchanged.
   */
  private static CalendarDate ofClamped(int year, int month, int day) {
    switch (month) {
      case 2:
        day = Math.min(day, monthLength(year, 2));
        break;
      case 4:
      case 6:
      case 9:
      case 11:
        day = Math.min(day, 30);
        break;
    }
    return new CalendarDate(year, month, day);
  }

  public static int monthLength(int year, int month) {
    int days;
    switch (month) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        days = 31;
        break;
      case 2:
        days = isLeapYear(year) ? 29 : 28;
        break;
      case 4:
      case 6:
      case 9:
      case 11:
        days = 30;
        break;
      default:
        // Months outside 1..12 yield 0 here, whereas lengthOfMonth falls back to 31.
        return 0;
    }
    return days;
  }

  public static boolean isLeapYear(int year) {
    // year & 3 tests divisibility by four, which also holds for negative years in two's
    // complement.
    return ((year & 3) == 0) && ((year % 100) != 0 || (year % 400) == 0);
  }
}
