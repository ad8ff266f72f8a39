package com.bytedance.ies.popviewmanager

interface TaskStateHolder : PopViewAvailability {
    /**
     * State holder of this task.
     */
    val wrapper: PopViewStateHolder

    /**
     * Delegates to the wrapper, so it always equals wrapper.state.
     */
    val state: PopViewState
        get() = wrapper.state

    fun onStateChanged(fromState: PopViewState, toState: PopViewState) {
        // Does nothing by default.
    }
}
