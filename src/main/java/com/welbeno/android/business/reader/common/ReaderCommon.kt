/*
 * Declares an empty class with no members, fields or behavior of its own.
 */
package com.welbeno.android.business.reader.common

class ReaderCommon {
}
