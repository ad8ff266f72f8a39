/*
 * Response holding items grouped by a numeric key, plus a Count value read from JSON.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetAllUserWaitFreeResp implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * JSON object keys are strings, and Gson converts each one to a Long map key. A key that is
     * not a number makes parsing fail.
     */
    @SerializedName(value = "UserWaitUnlockItems")
    public Map<Long, List<UserWaitUnlockItem>> userWaitUnlockItems;
    /**
     * Read as a separate field, so nothing here ties it to the number of map entries.
     */
    @SerializedName(value = "Count")
    public int count;
}
