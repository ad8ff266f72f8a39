/*
 * Names two process kinds, MAIN and APP, as plain enum constants.
 */
package com.welbeno.android.app

enum class ProcessType {
    MAIN, APP
}
