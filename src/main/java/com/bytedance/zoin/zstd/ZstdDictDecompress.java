package com.bytedance.zoin.zstd;

import com.bytedance.zoin.zstd.loader.NativeLibLoader;

public class ZstdDictDecompress extends ZstdDecompressBase {

    static {
        NativeLibLoader.load();
    }

    private long nativeHandle;

    @Override
    void release() {
        // Zero means no native state; resetting it after free() turns a second release() into a
        // no-op instead of a double free.
        if (nativeHandle != 0) {
            free();
            nativeHandle = 0;
        }
    }

    /**
     * Native implementation for loading dictionary data
     *
     * @param dictBuffer Buffer contains dict data.
     * @param dictStart  Beginning offset of dict data in {@param dictBuffer}.
     * @param dictLength Dict data length in {@param dictBuffer}
     */
    private native void init(byte[] dictBuffer, int dictStart, int dictLength);

    private native void free();
}
