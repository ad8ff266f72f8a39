/*
 * Replaces each item content's key in place with its decoded form, or clears it when the item is
 * not encrypted or no key or cipher is given.
 */
package com.welbeno.android.business.reader.helpers

import com.welbeno.android.common.crypto.ContentCipher
import com.welbeno.android.model.ItemContent
import com.welbeno.android.model.ItemCryptStatus
import org.json.JSONException

object ItemDecryptor {

    @Throws(JSONException::class)
    fun decryptContents(
        contents: Collection<ItemContent>?,
        key: String?,
        contentCipher: ContentCipher?,
    ) {
        contents?.forEach { content ->
            if (content.cryptStatus == ItemCryptStatus.ENCRYPT && key != null && contentCipher != null) {
                content.content.key = contentCipher.decode(key, content.content.key)
            } else {
                // Clearing the key here means no content is left holding an undecoded key.
                content.content.key = null
            }
        }
    }
}
