/*
 * Runs a block and then disposes, only for a non-null Disposable not yet disposed.
 */
package com.belnevio.comic.lib.reflect

import io.reactivex.disposables.Disposable

fun Disposable?.runAndDispose(blockIfDispose: () -> Unit) {
    if (this != null && !isDisposed) {
        blockIfDispose.invoke()
        dispose()
    }
}
