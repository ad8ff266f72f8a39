/*
 * Receives whole-batch results and per-file results, where each file is identified by its index.
 */
package com.welbeno.android.common.uploader

interface UploadCallback {
    fun onComplete()

    fun onError(errorMessage: String)

    fun onFileUploaded(index: Int, uri: String)

    fun onFileError(index: Int, errorMessage: String)
}
