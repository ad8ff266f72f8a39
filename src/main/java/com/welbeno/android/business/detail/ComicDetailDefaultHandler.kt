/*
 * A concrete ComicDetailDialogHandler that adds nothing to the inherited behavior.
 */
package com.welbeno.android.business.detail

class ComicDetailDefaultHandler : ComicDetailDialogHandler()
