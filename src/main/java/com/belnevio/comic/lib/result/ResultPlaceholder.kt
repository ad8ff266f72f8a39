/*
 * An empty, open class with no members.
 */
package com.belnevio.comic.lib.result

open class ResultPlaceholder
