/*
 * Carries no data; ComicPageHolder.onRetry takes it to bind its page again.
 */
package com.welbeno.android.business.reader.sdk.page

class RetryEvent
