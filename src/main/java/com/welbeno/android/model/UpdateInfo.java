/*
 * Pairs an update type with the element it applies to, both kept as raw strings from the JSON keys
 * update_type and update_element.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "update_element")
    public String updateElement;
    @SerializedName(value = "update_type")
    public String updateType;
}
