/*
 * Splits a hyphenated language tag into language, script and region, filling the fields once from
 * the constructor. The first part must be 2 to 8 ASCII letters; otherwise parsing stops and all
 * three fields stay empty. A following 4-letter part becomes the script. The part after the
 * script, or the second part when there is no script, becomes the region if it is two letters or
 * three digits. Later parts are ignored, and a part that fails its check leaves its field empty.
 */
package com.c.a.language

class LanguageTagParser(private val languageStr: String) {
    var language: String = ""
        private set

    var script: String = ""
        private set

    var region: String = ""
        private set

    /**
     * This iterator over the hyphen-separated parts is set only when the tag contains a hyphen.
     */
    private var parts: Iterator<String>? = null

    init {
        parse()
    }

    private fun parse() {
        // An empty tag leaves all three fields as empty strings.
        if (this.languageStr.isEmpty()) return
        if (!this.languageStr.contains("-")) {
            // Without a hyphen, the whole string is tried as the language, so "en" sets language
            // while "e" sets nothing.
            this.trySetLanguage(this.languageStr)
        } else {
            this.parts = this.languageStr.split("-").iterator()
            parts?.let {
                if (it.hasNext() && trySetLanguage(it.next())) {
                    // The part after the language is either a script followed by the region, or the region itself
                    val next = if (it.hasNext()) it.next() else null
                    // For "zh-Hant-TW", Hant becomes the script and TW the region; for "en-US",
                    // trySetScript rejects US, so US is tried as the region.
                    trySetRegion(if (trySetScript(next)) (if (it.hasNext()) it.next() else null) else next)
                }
            }
        }
    }

    /**
     * Returns false on null, so the caller can pass a missing part without checking it first.
     */
    private fun trySetScript(script: String?): Boolean {
        return script?.let {
            if (it.length == 4 && isAlphaString(it)) {
                this.script = it
                return true
            } else return false
        } ?: return false
    }

    private fun trySetRegion(region: String?): Boolean {
        return region?.let {
            // Accepts two letters such as US or three digits such as 419, keeping the case as
            // given.
            if ((it.length == 2 && isAlphaString(it)) || (it.length == 3 && isDigitString(it))) {
                this.region = it
                return true
            } else return false
        } ?: return false
    }

    private fun isAlphaString(s: String): Boolean {
        for (c in s) {
            if (!isAsciiLetter(c)) return false
        }
        return true
    }


    private fun isAsciiLetter(c: Char): Boolean {
        // Only ASCII letters pass, so accented or non-Latin letters fail the check.
        return (c in 'A'..'Z') || (c in 'a'..'z')
    }

    private fun isDigitString(s: String): Boolean {
        for (c in s) {
            if (!isAsciiDigit(c)) return false
        }

        return true
    }

    private fun isAsciiDigit(c: Char): Boolean {
        return c in ('0'..'9')
    }

    private fun trySetLanguage(language: String?): Boolean {
        return language?.let {
            val length = it.length
            // Accepts 2 to 8 letters: "en" and "fil" pass, while "e" and "e1" fail.
            if (2 <= length && 8 >= length && isAlphaString(it)) {
                this.language = it
                return true
            } else return false
        } ?: return false
    }

    override fun toString(): String {
        // For "zh-Hant-TW", this gives "zh script=Hant region=TW".
        return "${language} script=${script} region=${region}"
    }

}
