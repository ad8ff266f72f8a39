/*
 * Reads and writes the last AppLog session string in the normal keva store under one fixed key.
 */
package com.welbeno.android.init.applog

import my.maya.android.sdk.libpersistence_maya.MayaKevaProvider

/**
 * The last AppLog session, kept across launches.
 */
object AppLogSessionStore {
    private const val KEY_LAST_SESSION = "key_applog_last_session"

    /**
     * Falls back to the empty default when no session has been saved.
     */
    fun load(): String {
        return MayaKevaProvider.getNormalKeva().getString(KEY_LAST_SESSION, "")
    }

    fun save(session: String) {
        MayaKevaProvider.getNormalKeva().putString(KEY_LAST_SESSION, session)
    }
}
