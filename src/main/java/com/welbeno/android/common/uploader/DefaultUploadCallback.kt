/*
 * Gives every UploadCallback method an empty body, so subclasses override only the events they
 * need.
 */
package com.welbeno.android.common.uploader

open class DefaultUploadCallback : UploadCallback {
    override fun onComplete() {}

    override fun onError(errorMessage: String) {}

    override fun onFileUploaded(index: Int, uri: String) {}

    override fun onFileError(index: Int, errorMessage: String) {}
}
