/*
 * Stateless ReaderEvent that adds no fields or behaviour.
 */
package com.belnevio.comic.lib.model

class DefaultReaderEvent : ReaderEvent
