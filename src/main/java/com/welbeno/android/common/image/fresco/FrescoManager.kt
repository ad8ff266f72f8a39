package com.welbeno.android.common.image.fresco

import android.app.Application
import com.bytedance.fresco.heif.HeifDecoder
import com.facebook.imagepipeline.b.f
import com.facebook.imagepipeline.core.h
import com.facebook.imagepipeline.f.d
import com.facebook.imagepipeline.memory.ad
import com.facebook.imagepipeline.memory.ae
import com.facebook.imagepipeline.producers.af

object FrescoManager {

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var frescoTraceListener: CompositeStatsListener

    fun getFrescoTraceListener() = frescoTraceListener

    private var initialized = false

    fun init(application: Application) {
        // Repeat calls return here, so the listener, config and retry settings are built once.
        if (initialized) {
            return
        }
        initialized = true

        frescoTraceListener = CompositeStatsListener(application)

        // 或者加一个监听器
        val listeners: MutableSet<d> = HashSet()
        listeners.add(com.optimize.statistics.d())
        val poolFactory = ae(ad.l().a())

        val sDraweeConfig =
                com.facebook.imagepipeline.d.d.c().a(HeifDecoder.HEIF_FORMAT,
                        HeifDecoder.a_2(), HeifDecoder.HeifFormatDecoder(
                        poolFactory.f()
                )).a()


        // Disk cache capped at 40 MiB: 40 × 1024 × 1024 = 41,943,040 bytes.
        val diskCacheConfig = com.facebook.cache.disk.b.a(application).a(40L * 1024L * 1024L).a()


        val config = h.a(application)
                .a(com.facebook.net.b() as af)
                .a(diskCacheConfig)
                .a(listeners)
                .a(HttpUriTransformer.instance as f)
                .a(sDraweeConfig)
                .a()

        // 初始化 Fresco
        com.facebook.drawee.backends.pipeline.c.a(application, config)

        // 上报监控状态服务初始化
        com.optimize.statistics.c.a(application)
        com.optimize.statistics.c.a(frescoTraceListener)

        // Two paired timeout lists in milliseconds: 3 s, 5 s, 15 s and 5 s, 10 s, 20 s.
        val firstTimeout = arrayListOf(3000, 5 * 1000, 15 * 1000)
        val secondTimeout = arrayListOf(5000, 10 * 1000, 20 * 1000)

        val retryManager = com.facebook.net.h.a()
        retryManager.a(firstTimeout, secondTimeout)

        com.facebook.net.h.a().a(true)
    }



}
