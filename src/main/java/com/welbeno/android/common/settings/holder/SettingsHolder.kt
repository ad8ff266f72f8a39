/*
 * Declares a class with no members, state or behavior of its own.
 */
package com.welbeno.android.common.settings.holder

class SettingsHolder
