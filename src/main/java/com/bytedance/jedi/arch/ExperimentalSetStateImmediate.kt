package com.bytedance.jedi.arch

/**
 * A flag to mark experimental setStateImmediate api;
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class ExperimentalSetStateImmediate
