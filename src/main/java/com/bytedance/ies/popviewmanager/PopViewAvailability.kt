/*
 * A single read-only availability flag. DynamicPopViewTask reports it as false.
 */
package com.bytedance.ies.popviewmanager

interface PopViewAvailability {

    val isAvailable: Boolean
}
