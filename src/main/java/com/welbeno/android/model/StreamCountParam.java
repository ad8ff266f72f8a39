/*
 * Request parameter pairing a scene with a count and a Daily or Monthly stream type; scene has no
 * SerializedName, so its JSON key is scene, while the other two use PascalCase keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamCountParam implements Serializable {
    public StreamCountScene scene;

    @SerializedName(value = "StreamCount")
    public long streamCount;

    @SerializedName(value = "StreamType")
    public StreamCountType streamType;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
