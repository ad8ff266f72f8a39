/*
 * Two icon strings for a category, read from icon and large_icon.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryExtra implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public String icon;
    @SerializedName(value = "large_icon")
    public String largeIcon;
}
