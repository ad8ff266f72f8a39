/*
 * Response wrapper that holds the list read from the UserData JSON key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetAllUserDataResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * Null rather than empty when the key is absent, so check it before iterating.
     */
    @SerializedName(value = "UserData")
    public List<UserData> userData;
}
