/*
 * Holds a single LoginConfig with the Google and Facebook app ids, built the first time config is
 * read.
 */
package com.welbeno.android

/**
 * 登录配置管理器
 */
object LoginConfigManager {
    // 登录配置类
    data class LoginConfig(
        val googleAppId: String,
        val facebookAppId: String
    )
    
    // 懒加载登录配置
    val config by lazy {
        LoginConfig(googleAppId = "GOOGLE_APP_ID", facebookAppId = "FACEBOOK_APP_ID")
    }
}
