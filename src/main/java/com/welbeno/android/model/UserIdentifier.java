package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserIdentifier implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    /**
     * Lists hold boxed types, so a JSON null element becomes a null entry; a missing key leaves
     * the list null.
     */
    @SerializedName(a = "AppIds")
    public List<Integer> appIds;
    @SerializedName(a = "DeviceIds")
    public List<Long> deviceIds;
    @SerializedName(a = "GAIDs")
    public List<String> gAIDs;
    @SerializedName(a = "IDFAs")
    public List<String> iDFAs;
    @SerializedName(a = "UserId")
    public long userId;
}
