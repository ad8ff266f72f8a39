/*
 * Callbacks for a remind tap and for a tap that carries a schema link.
 */
package com.welbeno.android.business.homepage.remind

interface ReadProgressListener {

    fun onRemindClick()

    fun onRemindLinkClick(schemaLink: String)

}
