/*
 * Extends SimpleDraweeView so URLs or URIs load through Fresco with optional callbacks. bindUri
 * builds an ImageRequest, attaching resize options only when both request sizes are set. It then
 * swaps in a new controller that reuses the previous one and keeps animations paused.
 * ControllerListener turns Fresco's controller events into the simpler LoadListener calls.
 * setControllerWithTrace sets a controller directly and registers a trace listener with
 * FrescoManager.
 */
package com.welbeno.android.common.image

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.AttributeSet
import com.welbeno.android.common.image.fresco.FrescoManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.optimize.statistics.h

/**
 * ComicAsyncImageView
 * 在SimpleDraweeView的基础上，进一步封装，设置了一些我们觉得很优化的Fresco的设置，以及一些便于使用的接口
 *
 */
open class ComicAsyncImageView : SimpleDraweeView {

    /**
     * -1 means no resize. Both width and height must differ from -1 for ResizeOptions to be
     * applied.
     */
    private var requestWidth: Int = -1
    private var requestHeight: Int = -1

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy)

    /**
     * Resets the shared builder so settings from an earlier build do not carry over. It also links
     * the current controller so it can be reused.
     */
    override fun getControllerBuilder(): AbstractDraweeControllerBuilder<*, *, *, *> {
        val controllerBuilder = super.getControllerBuilder()
        controllerBuilder.reset()
        controllerBuilder.setOldController(getController())
        return controllerBuilder
    }

    open fun setUrl(url: String?) {
        // A null url passes a null Uri, which clears the image shown.
        setImageURI(if (url == null) null else Uri.parse(url))
        visibility = visibility
    }

    /**
     * A null url does nothing, so the previously bound image stays in place.
     */
    open fun bindImage(url: String?, listener: LoadListener? = null) {
        url?.let {
            bindUri(Uri.parse(it), listener)
        }
    }

    open fun bindUri(
        uri: Uri?,
        listener: LoadListener? = null,
        requestListener: RequestListener? = null
    ) {
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
        // requestListener is attached whether or not a size is set.
        if (requestListener != null) {
            request.setRequestListener(requestListener)
        }
        val imageRequest = if (requestWidth != -1 && requestHeight != -1) {
            request.apply {
                setResizeOptions(
                    ResizeOptions(
                        requestWidth,
                        requestHeight
                    )
                )
            }.build()
        } else {
            request.build()
        }
        // Passing the old controller lets Fresco reuse it instead of building a fresh one on every
        // bind. Animated images do not start on their own because auto-play is off.
        controller = Fresco.newDraweeControllerBuilder()
            .setOldController(controller)
            .setAutoPlayAnimations(false)
            .setControllerListener(ControllerListener(listener))
            .setImageRequest(imageRequest)
            .build()
    }


    fun setControllerWithTrace(controller: DraweeController?, traceListener: h) {
        super.setController(controller)
        // Adds the listener on every call. Repeated calls therefore register it repeatedly with
        // the shared FrescoManager listener.
        FrescoManager.getFrescoTraceListener().addListener(traceListener)
    }

    interface LoadListener {
        fun onSuccess(id: String?, info: Any?, anim: Animatable?)
        fun onError(id: String?, e: Throwable?)
    }

    private class ControllerListener(val listener: LoadListener?) : BaseControllerListener<Any>() {
        override fun onFinalImageSet(id: String?, imageInfo: Any?, anim: Animatable?) {
            listener?.onSuccess(id, imageInfo, anim)
        }

        override fun onFailure(id: String, throwable: Throwable) {
            listener?.onError(id, throwable)
        }

        /**
         * Intermediate failures are also reported as onError. One load can therefore call onError
         * more than once, or call it before onSuccess.
         */
        override fun onIntermediateImageFailed(id: String, throwable: Throwable) {
            listener?.onError(id, throwable)
        }
    }
}
