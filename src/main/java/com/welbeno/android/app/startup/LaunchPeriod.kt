/*
 * Startup phases ordered by value, from Init at 0 to AfterOnCreate at 4.
 */
package com.welbeno.android.app.startup

enum class LaunchPeriod(val value: Int) {
    Init(0),
    BeforeAttachBase(1),
    AfterAttachBase(2),
    BeforeOnCreate(3),
    AfterOnCreate(4)
}
