/*
 * Gson model of an image: its pixel width and height, plus one picture URL for each Resolution
 * key, read from the "picture_url" object.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ImageInfo implements Serializable {
    public int               height;
    @SerializedName("picture_url")
    public Map<Resolution, String> pictureUrl;
    public int               width;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
