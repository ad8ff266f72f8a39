package com.bytedance.ies.popviewmanager

import android.view.View
import java.lang.reflect.ParameterizedType

/**
 * 只有当 PopView 类型参数为 [View] 或无法解析时，[isAvailable] 才返回 true。
 */
sealed class BasePopViewTask<PopView> : PopViewTask(), IPopViewTask<PopView> {
    /**
     * Resolved lazily on first access, so the reflection runs at most once per task instance.
     */
    private val typeArgumentLazy: Lazy<Class<*>?> = lazy(SuperTypeArgumentLoader())

    override val isAvailable get() = popViewClass == View::class.java || popViewClass == null

    private val popViewClass: Class<*>?
        get() = typeArgumentLazy.value

    /*
     * BasePopViewTask 的子类都是继承 BasePopViewTask<实际的 PopView> 并实现对应的 PopView 的创建，
     * 通过下面的方法在初始化时设置 typeArgumentLazy，最终在 [isAvailable] 判断当前任务支持的 PopView 类型。
     */

    private inner class SuperTypeArgumentLoader : () -> Class<*>? {
        override fun invoke() = resolveTypeArgument()
        /**
         * Resolves only when the direct superclass has a concrete class argument; deeper
         * subclasses or generic arguments give null, which counts as available.
         */
        private fun resolveTypeArgument() =
            (this@BasePopViewTask.javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.first() as? Class<*>
    }
}
