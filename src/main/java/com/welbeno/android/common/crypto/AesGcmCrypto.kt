/*
 * Decrypts an AES-GCM payload read from a stream, with the key given as a hex string.
 * decryptStream reads the whole stream into memory, and decryptBytes splits off the first 12 bytes
 * as the IV. The hex key is converted to raw bytes, and aesGcmDecrypt runs the cipher over the
 * remaining ciphertext and tag.
 */
package com.welbeno.android.common.crypto

import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 从输入流读取密文并用 AES/GCM/NoPadding 解密。
 * @param key 16 进制密钥。
 */
fun decryptStream(inputStream: InputStream, key: String?): ByteArray {
    val bytes = inputStream.readBytes()
    return decryptBytes(bytes, key ?: "")
}

private fun decryptBytes(data: ByteArray, key: String): ByteArray {
    // 前 12 字节为 IV
    val iv = data.copyOfRange(0, 12)
    // 剩余部分为加密数据+Tag
    val encrypted = data.copyOfRange(12, data.size)
    val secretKeyArray = hexToBytes(key)
    return aesGcmDecrypt(iv, secretKeyArray, encrypted)
}

private fun aesGcmDecrypt(iv: ByteArray, key: ByteArray, data: ByteArray): ByteArray {
    val gcmParameterSpec = IvParameterSpec(iv)
    val secretKeySpec = SecretKeySpec(key, "AES")
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec)
    // doFinal checks the GCM tag and throws AEADBadTagException if the key, IV or data do not
    // match.
    return cipher.doFinal(data)
}

/**
 * Reads each pair of characters as one base-16 byte, so "0aff" gives [10, -1]. A trailing odd
 * character is ignored, and a non-hex pair throws NumberFormatException.
 */
fun hexToBytes(hexString: String): ByteArray {
    val byteArray = ByteArray(hexString.length / 2)
    for (i in byteArray.indices) {
        val startIndex = i * 2
        val endIndex = startIndex + 2
        val byteString = hexString.substring(startIndex, endIndex)
        // toByte keeps the low 8 bits, so values above 127 wrap to negative bytes.
        byteArray[i] = byteString.toInt(16).toByte()
    }
    return byteArray
}
