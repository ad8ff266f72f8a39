/*
 * Chapter payload holding a list of image infos and a key string.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChapterContent implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "image_infos")
    public List<ImageInfo> imageInfos;
    /**
     * No annotation, so the JSON key is the Java name key.
     */
    public String key;
}
