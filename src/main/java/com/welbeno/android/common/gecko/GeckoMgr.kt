package com.welbeno.android.common.gecko

import android.app.Application
import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.io.File
import java.io.FileInputStream

/**
 * The offline web packages. A page URL whose path has a "/feoffline/" segment is served from the
 * package folder <root>/<access key>/<rest of the path> when that file is there; other URLs, and
 * files not there, load from the network.
 */
class GeckoMgr private constructor() {

    @Volatile
    private var rootDir: File? = null

    /** Set while the interceptor (the "falcon" client) is built. */
    @Volatile
    private var falconRoot: File? = null

    fun init(application: Application) {
        if (rootDir == null) {
            rootDir = File(GeckoRegister().registerRootDir(application))
        }
    }

    fun buildFalconClient(application: Application) {
        init(application)
        falconRoot = File(rootDir, getAccessKey(application))
    }

    fun release() {
        falconRoot = null
    }

    fun getAccessKey(context: Context): String = ACCESS_KEY

    fun interceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val root = falconRoot ?: return null
        if (url == null) {
            return null
        }
        val path = url.substringBefore('?').substringBefore('#')
        val index = path.indexOf(OFFLINE_SEGMENT)
        if (index < 0) {
            return null
        }
        val file = File(root, path.substring(index + OFFLINE_SEGMENT.length))
        if (!file.isFile || !file.canonicalPath.startsWith(root.canonicalPath)) {
            return null
        }
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return WebResourceResponse(mime, "UTF-8", FileInputStream(file))
    }

    companion object {
        private const val ACCESS_KEY = "comic_offline"
        private const val OFFLINE_SEGMENT = "/feoffline/"
        private val instance = GeckoMgr()

        @JvmStatic
        fun inst(): GeckoMgr = instance
    }
}
