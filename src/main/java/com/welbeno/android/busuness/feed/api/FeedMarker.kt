/*
 * Declares no members, so implementing it adds only a type tag.
 */
package com.welbeno.android.busuness.feed.api

interface FeedMarker
