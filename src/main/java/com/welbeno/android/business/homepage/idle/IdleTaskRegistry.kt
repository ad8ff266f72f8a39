/*
 * Builds a fixed list of idle handlers once, when the singleton initializes, then attaches or
 * detaches them on the calling thread's message queue. Add and remove must run on the same looper
 * thread, or removal will not find the handlers.
 */
package com.welbeno.android.business.homepage.idle

import android.os.Looper
import android.os.MessageQueue
import com.welbeno.android.business.bookshelf.favor.FavorSyncer
import com.welbeno.android.business.database.idle.SyncIdleHandler

object IdleTaskRegistry {
  private val idleHandlers = mutableListOf<MessageQueue.IdleHandler>()

  init {
    registerHandlers()
  }

  private fun registerHandlers() {
    idleHandlers.add(SyncIdleHandler())
    idleHandlers.add(FavorSyncer())
  }

  fun addIdleHandlers() {
    idleHandlers.forEach {
      Looper.myQueue().addIdleHandler(it)
    }
  }

  fun removeIdleHandlers() {
    idleHandlers.forEach {
      Looper.myQueue().removeIdleHandler(it)
    }
  }
}
