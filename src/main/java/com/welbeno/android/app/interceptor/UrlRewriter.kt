/*
 * Decides whether a URL string is upgraded to https. A string qualifies only if it starts with
 * "http" but not "https", its start matches one of httpsHostPatterns, and it matches none of
 * exemptPatterns. A qualifying string has its first "http" replaced; null and every other string
 * are returned as given.
 */
package com.welbeno.android.app.interceptor

import java.util.regex.Pattern

object UrlRewriter {
    private val allowedHosts = HashSet<String>()
    private val exemptPatterns = ArrayList<Pattern>()
    private val httpsHostPatterns = ArrayList<Pattern>()

    init {
        httpsHostPatterns.add(Pattern.compile("^(http|https)://gateway\\.backend\\.example"))
        httpsHostPatterns.add(Pattern.compile("^(http|https)://metrics\\.backend\\.example"))
    }

    // Upgrades plain http URLs of the listed hosts to https
    fun rewriteToHttps(string: String?): String? {
        var string2 = string
        if (string != null && !string.startsWith("https") && !isExempt(string) && string.startsWith("http")) {
            string2 = string.replaceFirst("http", "https")
        }
        return string2
    }
    
    private fun isExempt(string: String): Boolean {
        if (!matchesHttpsHost(string)) {
            return true
        }
        for (pattern in exemptPatterns) {
            if (pattern.matcher(string).find()) {
                return true
            }
        }
        return false
    }
    
    private fun matchesHttpsHost(string: String): Boolean {
        for (pattern in httpsHostPatterns) {
            if (pattern.matcher(string).find()) {
                return true
            }
        }
        return false
    }
}
