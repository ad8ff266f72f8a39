/*
 * Declares an annotation with no parameters and an empty companion object, placed on the condition
 * type code.
 */
package com.bytedance.ies.popviewmanager

annotation class DynamicConditionType {
    companion object
}
