/*
 * Declares a class annotation carrying a trigger description, kept for reading by reflection at
 * runtime.
 */
package com.bytedance.ies.popviewmanager

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TriggerDescription(val value: String)
