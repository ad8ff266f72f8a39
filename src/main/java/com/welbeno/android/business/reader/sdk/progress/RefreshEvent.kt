/*
 * Stateless signal; ErrorPageViewHolder posts one after replacing an error page.
 */
package com.welbeno.android.business.reader.sdk.progress

class RefreshEvent
