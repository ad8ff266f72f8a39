/*
 * Declares a sealed pop view task that is also PopViewDisplayable and always reports itself
 * available.
 */
package com.bytedance.ies.popviewmanager

sealed class DefaultPopViewTask : PopViewTask(), PopViewDisplayable {
    override val isAvailable get() = true
}
