/*
 * Lazily formats a state transition as the id followed by the two enum constant names.
 */
package com.bytedance.ies.popviewmanager

class StateChangeMessage(
    private val id: String,
    private val fromState: PopViewState,
    private val toState: PopViewState
) : () -> String {
    override fun invoke(): String = getMessage()

    fun getMessage(): String {
        return id + " change state from " + fromState.name + " to " + toState.name
    }
}
