package com.welbeno.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** The screen as drawn (nothing draws a window here but this), with a dialog's window over it. */
object Screen {
    /**
     * The window's views drawn twice 400 ms apart (Fresco's images fade in over 300 ms from their first
     * draw); over them a dialog's window as a bottom dialog shows: a 40% dim, the dialog centred at the bottom.
     */
    fun shot(root: View, dialog: View? = null): Bitmap {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        repeat(2) {
            if (it > 0) TestState.idle(400)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            dialog?.let { window ->
                canvas.drawColor(0x66000000)
                canvas.translate((root.width - window.width) / 2f, (root.height - window.height).toFloat())
                window.draw(canvas)
            }
        }
        return bitmap
    }

    fun save(root: View, path: String, dialog: View? = null) {
        File(path).outputStream().use { shot(root, dialog).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $path (${root.width}x${root.height})")
    }
}
