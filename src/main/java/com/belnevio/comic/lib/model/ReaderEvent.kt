/*
 * Event type that DefaultReaderEvent and EmptyReaderEvent implement.
 */
package com.belnevio.comic.lib.model

interface ReaderEvent : EventMarker
