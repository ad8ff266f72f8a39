/*
 * Declares a class annotation carrying an owner string, kept for reading by reflection at runtime.
 */
package com.bytedance.ies.popviewmanager

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PopViewOwner(val value: String)
