package com.welbeno.android.common.image

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.welbeno.android.common.image.fresco.FrescoManager
import com.facebook.drawee.b.b
import com.facebook.drawee.h.f
import com.facebook.imagepipeline.f.d
import com.facebook.imagepipeline.i.c
import com.optimize.statistics.h

/**
 * ComicAsyncImageView
 * 在SimpleDraweeView的基础上，进一步封装，设置了一些我们觉得很优化的Fresco的设置，以及一些便于使用的接口
 *
 */
open class ComicAsyncImageView : f {

    /**
     * bindUri applies a resize only when both values differ from -1.
     */
    private var requestWidth: Int = -1
    private var requestHeight: Int = -1

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    constructor(context: Context?, hierarchy: com.facebook.drawee.e.a_2?) : super(context, hierarchy)

    override fun getControllerBuilder(): b<*, *, *, *> {
        val controllerBuilder = super.getControllerBuilder()
        controllerBuilder.c()
        controllerBuilder.b(getController())
        return controllerBuilder
    }

    open fun setUrl(url: String?) {
        setImageURI(if (url == null) null else Uri.parse(url))
        visibility = visibility
    }

    /**
     * A null url is ignored and the current controller stays in place, while setUrl passes null
     * on.
     */
    open fun bindImage(url: String?, listener: LoadListener? = null) {
        url?.let {
            bindUri(Uri.parse(it), listener)
        }
    }

    open fun bindUri(
        uri: Uri?,
        listener: LoadListener? = null,
        requestListener: d? = null
    ) {
        val request = c.a(uri)
        // requestListener is attached only on this branch, when a size is set.
        val imageRequest = if (requestWidth != -1 && requestHeight != -1) {
            request.apply {
                a(
                    com.facebook.imagepipeline.common.f(
                        requestWidth,
                        requestHeight
                    )
                )
                if (requestListener != null) {
                    a(requestListener)
                }
            }.v()
        } else {
            request.v()
        }
        // ControllerListener is always attached. It forwards to listener only when listener is
        // non-null.
        controller = com.facebook.drawee.backends.pipeline.c.a()
            .b(controller)
            .a(false)
            .a(ControllerListener(listener))
            .b(imageRequest)
            .j()
    }


    /**
     * Sets the controller directly instead of building one through bindUri, and registers
     * traceListener with the shared FrescoManager listener.
     */
    fun setControllerWithTrace(controller: com.facebook.drawee.g.a_2?, traceListener: h) {
        super.setController(controller)
        FrescoManager.frescoTraceListener.a(traceListener)
    }

    interface LoadListener {
        fun onSuccess(id: String?, info: Any?, anim: Animatable?)
        fun onError(id: String?, e: Throwable?)
    }

    /**
     * Both failure callbacks map to onError, so a listener cannot tell them apart.
     */
    private class ControllerListener(val listener: LoadListener?) : com.facebook.drawee.b.c<Any>() {
        override fun a(id: String?, imageInfo: Any?, anim: Animatable?) {
            listener?.onSuccess(id, imageInfo, anim)
        }

        override fun b(id: String, throwable: Throwable) {
            listener?.onError(id, throwable)
        }

        override fun a(id: String, throwable: Throwable) {
            listener?.onError(id, throwable)
        }
    }
}
