package com.welbeno.android.common.statistics.constants

/**
 * 请求类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestType
