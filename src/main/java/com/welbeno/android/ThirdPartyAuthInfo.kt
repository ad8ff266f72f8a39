/*
 * Outcome of a third-party sign-in, holding an optional code, tokens and error code together with
 * the platform and its app id.
 */
package com.welbeno.android

data class ThirdPartyAuthInfo(
    val code: String? = null,
    val accessToken: String? = null,
    val accessTokenSecret: String? = null,
    val platformAppId: String,
    val platform: String,
    val errorCode: Int? = null
)
