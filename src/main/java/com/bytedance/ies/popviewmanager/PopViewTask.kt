/*
 * Each task owns a state holder that starts at ON_PENDING. startListening attaches a listener that
 * passes every reported old and new state to onStateChanged. setId stamps the holder with the id
 * and whether the task is dismissible.
 */
package com.bytedance.ies.popviewmanager

sealed class PopViewTask : TaskStateHolder {

    private val stateMachine = PopViewStateHolder(PopViewState.ON_PENDING)

    /**
     * The lambda is kept in a field so removeListener gets the same instance that addListener
     * registered.
     */
    private val stateListener: (String?, PopViewState, PopViewState, Boolean) -> Unit = {_, from, to, _ ->
        onStateChanged(from, to)
    }

    override val wrapper: PopViewStateHolder
        get() = stateMachine

    fun startListening() {
        wrapper.addListener(stateListener)
    }

    fun stopListening() {
        wrapper.removeListener(stateListener)
    }

    fun setId(id: String) {
        wrapper.taskId = id
        // Only DefaultPopViewTask instances are marked dismissible.
        wrapper.dismissible = this is DefaultPopViewTask
    }
}
