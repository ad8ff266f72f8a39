/*
 * Wraps a single immutable Boolean that records whether a click happened.
 */
package com.welbeno.android.business.homepage.event

class ClickFlag(
  private val clicked: Boolean
) {

  fun isClicked(): Boolean = clicked
}
