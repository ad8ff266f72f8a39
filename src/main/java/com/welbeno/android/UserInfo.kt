/*
 * Basic account details, where only userId is required and the other fields default to null.
 */
package com.welbeno.android

data class UserInfo(
    val userId: String,
    val avatarUrl: String? = null,
    val userName: String? = null,
    val hideComment: Boolean? = null
)
