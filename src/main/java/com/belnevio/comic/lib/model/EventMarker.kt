/*
 * Empty marker interface that ReaderEvent extends to tag event types.
 */
package com.belnevio.comic.lib.model

interface EventMarker
