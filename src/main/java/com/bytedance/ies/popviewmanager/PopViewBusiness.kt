/*
 * Declares a class annotation carrying a business string, kept for reading by reflection at
 * runtime.
 */
package com.bytedance.ies.popviewmanager

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PopViewBusiness(val value: String)
