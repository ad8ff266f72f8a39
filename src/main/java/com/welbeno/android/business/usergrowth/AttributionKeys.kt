/*
 * Names of keva keys that hold attribution progress, grouped as AppsFlyer (af), generic, and
 * Facebook (fb) sets. Each set covers an end flag, type, stage, stored app links and error code.
 * The public ones are visible to the whole package.
 */
package com.welbeno.android.business.usergrowth

// 归因上报相关存储key

val afAttributeEndKey = "key_af_attribute_end"
val afAttributeTypeKey = "key_af_attribute_type"
private const val afAttributeStateKey = "key_af_attribute_state"
private const val afAttributeAppLinksKey = "key_af_attribute_applinks"
val afAttributeErrorCodeKey = "key_af_attribute_error_code"

private const val attributeTypeKey = "key_attribute_type"
private const val attributeStateKey = "key_attribute_state"
val attributeSuccessKey = "key_attribute_success"
private const val attributeAppLinksKey = "key_attribute_applinks"
private const val attributeErrorCodeKey = "key_attribute_error_code"
val attributePreferHorizontalTextKey =
    "key_attribute_prefer_horizontal_text" //是否优先横向文案

/**
 * FacebookAttribution writes the fb end flag, stage and app-links keys in the normal keva store.
 */
val fbAttributeEndKey = "key_fb_attribute_end"
val fbAttributeTypeKey = "key_fb_attribute_type"
val fbAttributeStateKey = "key_fb_attribute_state"
val fbAttributeAppLinksKey = "key_fb_attribute_applinks"
val fbAttributeErrorCodeKey = "key_fb_attribute_error_code"
