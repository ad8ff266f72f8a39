/*
 * Holds a key pair and a random IV between a setup call and later decryption of server content.
 * create() fills keyPair and randomIV and returns a ("y", Base64) pair. The Base64 bytes are
 * randomIV followed by the array returned from Encrypt.a. The public decode and decodeWithHeaders
 * both pass into the private decode, which hands keyPair to Encrypt.a. Because keyPair is
 * lateinit, create() must run on the same instance before any decoding, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.welbeno.android.common.crypto

import android.text.TextUtils
import android.util.Base64
import com.bytedance.novel.encrypt.Encrypt
import com.bytedance.novel.encrypt.a_2
import com.welbeno.android.common.log.ComicLogger
import java.io.Serializable
import java.security.KeyPair
import org.json.JSONException
import org.json.JSONObject

class ContentCipher : Serializable {
    lateinit var randomIV: ByteArray
    lateinit var keyPair: KeyPair

    fun create(): Pair<String, String> {
        // 生成秘钥 P G
        keyPair = Encrypt.a.e()
        randomIV = Encrypt.a.a()
        val publicKeyServer = Encrypt.a.a(keyPair)
        val privateKeyServer = Encrypt.a.d()
        val secretKeySer = Encrypt.a.a(privateKeyServer, randomIV, publicKeyServer)
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        val base64 = Base64.encode(randomIV + secretKeySer, Base64.NO_WRAP)
        val result = String(base64)
        return Pair("y", result)
    }

    private fun decode(
        headerCType: String,
        headerY: String,
        content: String, gzip: Boolean
    ): String {
        var contentDecode = content

        val cType = headerCType.toIntOrNull()

        // Decryption is attempted only when the c value parses to a_2.NORMAL.value and y is
        // non-empty. Any other header combination returns the content unchanged.
        if (cType != null && cType == a_2.NORMAL.value && headerY.isNotEmpty()) {
            val iv = content.toByteArray().take(16).toByteArray()

            val contentDe = Base64.decode(content, Base64.DEFAULT)

            val result = Encrypt.a.a(
                Base64.decode(headerY, Base64.DEFAULT),
                keyPair,
                contentDe,
                iv
            )
            // The first 16 bytes of the decrypted result are discarded, and only the rest is
            // treated as the payload.
            var realContent = result.drop(16).toByteArray()

            // Decompression comes after decryption, so gzip applies to the decrypted bytes.
            if (gzip) {
                realContent = GZipEncodeUtil.decompress(realContent)
            }
            contentDecode = realContent.toString(Charsets.UTF_8)
        }

        return contentDecode
    }

    /**
     * Uses only the first value of the "c" and "y" header lists. A missing or empty list leaves
     * the field blank, so the private decode returns value as-is.
     */
    fun decodeWithHeaders(
        headerMap: Map<String, List<String>>,
        value: String, gzip: Boolean = false
    ): String {
        var cType = ""
        var y = ""

        headerMap["c"]?.let {
            if (it.isNotEmpty()) {
                cType = it[0]
            }
        }
        headerMap["y"]?.let {
            if (it.isNotEmpty()) {
                y = it[0]
            }
        }

        return decode(cType, y, value, gzip)
    }

    @Throws(JSONException::class)
    @Synchronized
    fun decode(
        key: String,
        value: String
    ): String {
        try {
            val headers = hashMapOf<String, List<String>>()
            headers["c"] = listOf(a_2.NORMAL.value.toString())
            headers["y"] = listOf(key)

            val content = decodeWithHeaders(headerMap = headers, value = value)
            // An empty result is only logged, and it is still returned to the caller.
            if (TextUtils.isEmpty(content)) {
                ComicLogger.error("content is empty after decode")
            }
            return content
        } catch (e: Throwable) {
            ComicLogger.error("decode failed: P = ${Encrypt.a.c()} G= ${Encrypt.a.b()} key = $key")
            val errorData = JSONObject()
            errorData.put("key",key)
            errorData.put("content",value)
            ComicLogger.error("decode failed",e)
            // Rethrows after logging, so callers still receive the original failure.
            throw e
        }
    }

    companion object {
        private const val serialVersionUID = -8731544336012589477L
    }
}
