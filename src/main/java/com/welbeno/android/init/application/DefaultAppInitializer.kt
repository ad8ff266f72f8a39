/*
 * Final subclass that keeps the typeface-loading startup behavior unchanged.
 */
package com.welbeno.android.init.application

class DefaultAppInitializer : AppInitializer()
