/*
 * Adapts ImageUploader to the DialogLauncher interface by passing the arguments straight through
 * and turning upload events into the two given lambdas.
 */
package com.welbeno.android.common.uploader

import androidx.lifecycle.LifecycleOwner
import com.welbeno.android.common.app2.DialogLauncher

class UploaderAdapter: DialogLauncher {

    override fun showDialog(
        sceneValue: Int,
        paths: Array<String>,
        timeout: Long?,
        lifecycleOwner: LifecycleOwner,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // onSuccess runs once per uploaded file with that file's key, so several paths can call it
        // several times, and onFailure may follow earlier successes.
        ImageUploader.upload(
            sceneValue = sceneValue,
            paths = paths,
            timeout = timeout,
            lifecycleOwner = lifecycleOwner,
            callback = object : DefaultUploadCallback() {
                // Whole-batch completion is not overridden, so it reaches only the empty default
                // and calls neither lambda.
                override fun onFileUploaded(index: Int, uri: String) {
                    onSuccess(uri)
                }

                override fun onError(errorMessage: String) {
                    onFailure(errorMessage)
                }

                override fun onFileError(index: Int, errorMessage: String) {
                    onFailure(errorMessage)
                }
            }
        )
    }

}
