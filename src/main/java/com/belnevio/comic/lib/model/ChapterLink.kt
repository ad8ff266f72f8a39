/*
 * Catalog entry for one chapter, holding its id and display name plus private version, content
 * hash and url strings that start empty. Java serialization goes through custom writeObject and
 * readObject methods that write four string fields and read them back in the same order.
 */
package com.belnevio.comic.lib.model

import com.belnevio.comic.lib.result.ResultPlaceholder
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class ChapterLink(
    var chapterId: String,
    var catalogName: String
) : ResultPlaceholder(), Serializable {
    private var version = ""
    private var contentMd5 = ""
    private var url = ""

    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        // The field order here must match readObject exactly, since the reads are positional
        // casts.
        out.writeObject(chapterId)
        out.writeObject(catalogName)
        out.writeObject(version)
        out.writeObject(contentMd5)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(input: ObjectInputStream) {
        chapterId = input.readObject() as String
        catalogName = input.readObject() as String
        // A null read for version or contentMd5 becomes an empty string; a null chapterId or
        // catalogName is read back as null.
        version = input.readObject() as String? ?: ""
        contentMd5 = input.readObject() as String? ?: ""
    }

    companion object {
        private const val serialVersionUID: Long = -1621943758171L
    }
}
