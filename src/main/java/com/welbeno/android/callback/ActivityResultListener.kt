/*
 * Callback contract for delivering an activity result: the request code, the result code and the
 * returned Intent.
 */
package com.welbeno.android.callback

import android.content.Intent

interface ActivityResultListener {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
