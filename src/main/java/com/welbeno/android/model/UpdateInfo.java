package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    /**
     * Both are plain strings; a missing key leaves them null rather than empty.
     */
    @SerializedName(a = "update_element")
    public String updateElement;
    @SerializedName(a = "update_type")
    public String updateType;
}
