/*
 * Forwards host lifecycle events to each logic in `logics`, in insertion order, and walks every
 * logic through the callbacks it still lacks to reach the mapped target state. Pause maps back to
 * STARTED and stop maps back to CREATED, so the same dispatchState covers both moving up and
 * moving down. `registry` is lateinit, so it must be assigned before an ON_DESTROY reaches a
 * created logic.
 */
package com.bytedance.als

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.LinkedHashSet

class AlsLogicContainer : LifecycleObserver {
    /**
     * A LinkedHashSet keeps insertion order and holds each logic once, so each logic gets each
     * event once.
     */
    private var logics: LinkedHashSet<AlsLogic<*>> = LinkedHashSet()
    private lateinit var registry: LogicRegistry

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() = logics.forEach { dispatchState(it, Lifecycle.State.CREATED); }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() = logics.forEach { dispatchState(it, Lifecycle.State.STARTED); }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = logics.forEach { dispatchState(it, Lifecycle.State.RESUMED); }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = logics.forEach { dispatchState(it, Lifecycle.State.STARTED); }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() = logics.forEach { dispatchState(it, Lifecycle.State.CREATED); }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() = logics.forEach { dispatchState(it, Lifecycle.State.DESTROYED); }

    /**
     * currentState() is read again before every step, so each check sees whatever state the
     * previous callback left.
     */
    private fun dispatchState(logic: AlsLogic<*>, state: Lifecycle.State) {
        when (state) {
            // A logic below CREATED only gets onCreate; a RESUMED one gets onPause, and then
            // onStop if the re-check finds it above CREATED.
            Lifecycle.State.CREATED -> if (logic.lifecycle().currentState() < Lifecycle.State.CREATED) {
                logic.onCreate()
            } else {
                if (logic.lifecycle().currentState() > Lifecycle.State.STARTED) {
                    logic.onPause()
                }
                if (logic.lifecycle().currentState() > Lifecycle.State.CREATED) {
                    logic.onStop()
                }
            }

            // Unlike the RESUMED branch, onStart runs here without re-checking after onCreate.
            Lifecycle.State.STARTED -> if (logic.lifecycle().currentState() < Lifecycle.State.STARTED) {
                if (logic.lifecycle().currentState() < Lifecycle.State.CREATED) {
                    logic.onCreate()
                }
                logic.onStart()
            } else {
                if (logic.lifecycle().currentState() > Lifecycle.State.STARTED) {
                    logic.onPause()
                }
            }

            // Example: a logic at INITIALIZED gets onCreate, then onStart if still below STARTED,
            // then onResume; an already RESUMED logic gets nothing.
            Lifecycle.State.RESUMED -> if (logic.lifecycle().currentState() < Lifecycle.State.RESUMED) {
                if (logic.lifecycle().currentState() < Lifecycle.State.CREATED) {
                    logic.onCreate()
                }
                if (logic.lifecycle().currentState() < Lifecycle.State.STARTED) {
                    logic.onStart()
                }
                logic.onResume()
            }

            Lifecycle.State.DESTROYED -> {
                if (logic.lifecycle().currentState() >= Lifecycle.State.RESUMED) {
                    logic.onPause()
                }
                if (logic.lifecycle().currentState() >= Lifecycle.State.STARTED) {
                    logic.onStop()
                }
                if (logic.lifecycle().currentState() >= Lifecycle.State.CREATED) {
                    // The key is read before onDestroy, so unregister uses the value the logic
                    // reported while still alive; a logic that never reached CREATED is not
                    // unregistered.
                    val key = logic.key()
                    logic.onDestroy()
                    registry.unregister(key)
                }
            }
            else -> Unit
        }
    }
}
