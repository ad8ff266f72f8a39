/*
 * Reading directions. ReaderSettings treats TURN_LEFT and TURN_RIGHT as horizontal and defaults to
 * TURN_UP_DOWN.
 */
package com.belnevio.comic.lib.model

enum class PageTurnMode {
    NOT_SET, TURN_LEFT, TURN_RIGHT, TURN_UP_DOWN
}
