/*
 * Stores one task's current state and reports each change to registered listeners, then to a
 * single optional stateCallback. Each report carries the task id, the old and new state, and the
 * dismissible flag. Setting the state it already has does nothing. Entering ON_PENDING updates the
 * state but notifies no one. So ON_SHOWED to ON_PENDING is silent, and a later move to
 * ON_DISMISSED is reported with ON_PENDING as the old state.
 */
package com.bytedance.ies.popviewmanager

class PopViewStateHolder(state: PopViewState) {

    @Volatile
    var taskId: String? = null

    @Volatile
    var stateCallback: ((String?, PopViewState, PopViewState, Boolean) -> Unit)? = null

    /**
     * Being a LinkedHashSet, it calls listeners in the order they were added, and adding the same
     * lambda twice keeps only one copy.
     */
    private val listeners = LinkedHashSet<(String?, PopViewState, PopViewState, Boolean) -> Unit>()

    @Volatile
    var dismissible: Boolean = false

    @Volatile
    var state: PopViewState = state
        private set

    fun clearStateCallback() {
        stateCallback = null
    }

    @Synchronized
    fun addListener(callback: (String?, PopViewState, PopViewState, Boolean) -> Unit) {
        listeners.add(callback)
    }

    @Synchronized
    fun removeListener(callback: (String?, PopViewState, PopViewState, Boolean) -> Unit) {
        listeners.remove(callback)
    }

    /**
     * Synchronized with addListener and removeListener, so the set cannot be changed by another
     * thread while it is being iterated.
     */
    @Synchronized
    private fun updateState(newState: PopViewState) {
        val oldState = state
        if (oldState == newState) return
        state = newState
        if (newState == PopViewState.ON_PENDING) {
            return
        }
        listeners.forEach { callback ->
            callback(taskId, oldState, newState, dismissible)
        }
        stateCallback?.invoke(taskId, oldState, newState, dismissible)
    }

    fun markPending() {
        updateState(PopViewState.ON_PENDING)
    }

    fun markIgnored() {
        updateState(PopViewState.ON_IGNORED)
    }

    fun markFailed() {
        updateState(PopViewState.ON_FAILED)
    }

    fun markShowed() {
        updateState(PopViewState.ON_SHOWED)
    }

    fun markDismissed() {
        updateState(PopViewState.ON_DISMISSED)
    }
}
