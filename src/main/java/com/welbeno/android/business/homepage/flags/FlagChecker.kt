/*
 * Tests bits 0 to 3 of an integer mask as flags one to four; for example, 5 sets flags one and
 * three.
 */
package com.welbeno.android.business.homepage.flags

object FlagChecker {

  fun isFlagOne(appFlag: Int): Boolean {
    return appFlag and 1 != 0
  }

  fun isFlagTwo(appFlag: Int): Boolean {
    return appFlag and 2 != 0
  }

  fun isFlagThree(appFlag: Int): Boolean {
    return appFlag and 4 != 0
  }

  fun isFlagFour(appFlag: Int): Boolean {
    return appFlag and 8 != 0
  }
}
