/*
 * Callback that receives an integer definition choice from the toolbar.
 */
package com.welbeno.android.business.reader.uiopt

interface DefinitionChangeListener {

    fun onDefinitionSelected(type: Int)
}
