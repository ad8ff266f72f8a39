/*
 * Configures Fresco's image pipeline once per process. It adds HEIF decoding, a 40 MB disk cache,
 * a custom network fetcher and a path-only cache key, then initializes Fresco, hands the composite
 * listener to com.optimize.statistics.c and sets two timeout lists on the retry manager.
 * getFrescoTraceListener reads a lateinit field, so it throws UninitializedPropertyAccessException
 * until init has run.
 */
package com.welbeno.android.common.image.fresco

import android.app.Application
import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.CacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.decoder.ImageDecoderConfig
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.memory.PoolConfig
import com.facebook.imagepipeline.memory.PoolFactory
import com.facebook.imagepipeline.producers.NetworkFetcher

object FrescoManager {

    private lateinit var frescoTraceListener: CompositeStatsListener

    fun getFrescoTraceListener() = frescoTraceListener

    private var initialized = false

    fun init(application: Application) {
        // The flag is set before any setup work, so a second call returns at once even if the
        // first one threw partway through.
        if (initialized) {
            return
        }
        initialized = true

        frescoTraceListener = CompositeStatsListener(application)

        // 或者加一个监听器
        val listeners: MutableSet<RequestListener> = HashSet()
        listeners.add(com.optimize.statistics.d())
        val poolFactory = PoolFactory(PoolConfig.newBuilder().build())

        val sDraweeConfig =
                ImageDecoderConfig.newBuilder().addDecodingCapability(HeifDecoder.HEIF_FORMAT,
                        HeifDecoder.a_2(), HeifDecoder.HeifFormatDecoder(
                        poolFactory.getPooledByteBufferFactory()
                )).build()


        // 40 × 1024 × 1024 = 41,943,040 bytes.
        val diskCacheConfig = DiskCacheConfig.newBuilder(application).setMaxCacheSize(40L * 1024L * 1024L).build()


        val config = ImagePipelineConfig.newBuilder(application)
                .setNetworkFetcher(com.facebook.net.b() as NetworkFetcher<*>)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setRequestListeners(listeners)
                .setCacheKeyFactory(HttpUriTransformer.instance as CacheKeyFactory)
                .setImageDecoderConfig(sDraweeConfig)
                // A Java ByteBuffer chunk: the native chunk needs Fresco's native library, which a JVM host lacks.
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build()

        // 初始化 Fresco
        Fresco.initialize(application, config)

        // 上报监控状态服务初始化
        com.optimize.statistics.c.a(application)
        // This is the same instance that ImageViewHolder.registerListener adds its listeners to.
        com.optimize.statistics.c.a(frescoTraceListener)

        // Millisecond values, three per list: 3, 5 and 15 seconds, then 5, 10 and 20 seconds,
        // passed to a in this order.
        val firstTimeout = arrayListOf(3000, 5 * 1000, 15 * 1000)
        val secondTimeout = arrayListOf(5000, 10 * 1000, 20 * 1000)

        val retryManager = com.facebook.net.h.a()
        retryManager.a(firstTimeout, secondTimeout)

        com.facebook.net.h.a().a(true)
    }



}
