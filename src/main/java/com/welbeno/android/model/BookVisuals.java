/*
 * Image and color fields for a book. Each field is a String copied as-is from its JSON key, and
 * nothing here parses or checks it.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookVisuals implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "bg_thumb_url")
    public String bgThumbUrl;
    @SerializedName(value = "thumb_bg")
    public String thumbBg;
    @SerializedName(value = "theme_color")
    public String themeColor;
    @SerializedName(value = "thumb_text_bg")
    public String thumbTextBg;
    @SerializedName(value = "horiz_thumb_url")
    public String horizThumbUrl;
    @SerializedName(value = "thumb_url")
    public String thumbUrl;
    @SerializedName(value = "character_thumb_url")
    public String characterThumbUrl;
}
