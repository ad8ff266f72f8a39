package com.bytedance.ies.popviewmanager

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.c
import androidx.lifecycle.r
import kotlin.jvm.JvmStatic

/**
 * A container for activity and fragment.
 */
class PopViewHost private constructor(builder: Builder) {

    private val context: Context = builder.context

    private val owner: r = builder.owner

    fun getContext(): Context {
        return context
    }

    fun getOwner(): r {
        return owner
    }

    fun getFragment(): c? {
        return owner as? c
    }

    /**
     * It may be null, which depending on what the context passed.
     */
    fun getFragmentActivity(): FragmentActivity? {
        // This tries owner as FragmentActivity, then getFragment()?.u(), then unwraps context. It
        // returns null when all three fail, such as for an application context.
        return owner as? FragmentActivity ?: getFragment()?.u() ?: findFragmentActivity(context)
    }

    @Deprecated("Use create instead")
    class Builder(val context: Context, val owner: r) {
        fun build(): PopViewHost {
            return PopViewHost(this)
        }
    }

    companion object Factory {

        @JvmStatic
        fun create(
            context: Context, owner: r,
            block: (Builder.() -> Unit)? = {}
        ): PopViewHost {
            // A null block skips configuration, just like the default empty lambda.
            return Builder(context, owner).also { b ->
                block?.invoke(b)
            }.build()
        }
    }

    private fun findFragmentActivity(context: Context): FragmentActivity? {
        return when (context) {
            is FragmentActivity -> context
            is ContextWrapper -> context.baseContext?.let { findFragmentActivity(it) }
            else -> null
        }
    }
}
