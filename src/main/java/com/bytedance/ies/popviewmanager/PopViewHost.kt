package com.bytedance.ies.popviewmanager

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.JvmStatic

/**
 * A container for activity and fragment.
 */
class PopViewHost private constructor(builder: Builder) {

    val context: Context = builder.context

    val owner: LifecycleOwner = builder.owner

    fun getFragment(): Fragment? {
        return owner as? Fragment
    }

    /**
     * It may be null, which depending on what the context passed.
     */
    fun getFragmentActivity(): FragmentActivity? {
        // This tries owner as FragmentActivity, then getFragment()?.activity, then unwraps context. It
        // returns null when all three fail, such as for an application context.
        return owner as? FragmentActivity ?: getFragment()?.activity ?: findFragmentActivity(context)
    }

    @Deprecated("Use create instead")
    class Builder(val context: Context, val owner: LifecycleOwner) {
        fun build(): PopViewHost {
            return PopViewHost(this)
        }
    }

    companion object Factory {

        @JvmStatic
        fun create(
            context: Context, owner: LifecycleOwner,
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
