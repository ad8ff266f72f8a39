/*
 * Enables Facebook attribution and receives the stored deferred app-link string for handling.
 */
package com.welbeno.android.business.usergrowth

import android.content.Context

interface IFBAttributeService{

    fun isEnabled():Boolean

    fun handleLink(context: Context,appLinks:String)
}
