package com.welbeno.android.common.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.welbeno.android.common.extensions.getIntentUri
import java.io.File
import java.io.FileNotFoundException

/**
 * Gets one image for a fragment or an activity: a photo taken with the camera app or a picture
 * picked from the gallery. The image arrives as a file in the app's cache through onPhotoTaken,
 * once the host has passed its activity result to onActivityResult.
 */
class ImagePicker private constructor(
    private val fragment: Fragment?,
    private val activity: Activity?,
    private val onPhotoTaken: (File) -> Unit
) {

    constructor(fragment: Fragment, onPhotoTaken: (File) -> Unit) : this(fragment, null, onPhotoTaken)

    constructor(activity: Activity, onPhotoTaken: (File) -> Unit) : this(null, activity, onPhotoTaken)

    /**
     * Where the camera app writes the photo of the running request.
     */
    private var photoFile: File? = null

    private val context: Context
        get() = fragment?.requireContext() ?: activity!!

    fun takePhoto() {
        val file = newCacheFile()
        photoFile = file
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, file.getIntentUri(context))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        start(intent, REQUEST_CAMERA)
    }

    fun pickFromAlbum() {
        start(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM)
    }

    /**
     * Results of other requests, and cancelled ones, are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CAMERA -> photoFile?.takeIf { it.exists() && it.length() > 0 }?.let(onPhotoTaken)
            REQUEST_ALBUM -> data?.data?.let { copyToCache(it) }?.let(onPhotoTaken)
        }
    }

    private fun start(intent: Intent, requestCode: Int) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            activity?.startActivityForResult(intent, requestCode)
        }
    }

    private fun newCacheFile(): File {
        val dir = File(context.cacheDir, "image_picker")
        dir.mkdirs()
        return File(dir, "image_${System.currentTimeMillis()}.jpg")
    }

    /**
     * The picked picture copied into the cache, or null when it cannot be read.
     */
    private fun copyToCache(uri: Uri): File? {
        val file = newCacheFile()
        val input = (try {
            context.contentResolver.openInputStream(uri)
        } catch (e: FileNotFoundException) {
            null
        } catch (e: SecurityException) {
            null
        }) ?: return null
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    companion object {
        private const val REQUEST_CAMERA = 0x1101
        private const val REQUEST_ALBUM = 0x1102
    }
}
