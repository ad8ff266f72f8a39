/*
 * Pairs an item ID with its unlock timestamp, both longs read from item_id and unlock_timestamp;
 * the unit of the timestamp is not fixed here.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserWaitUnlockItem implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "item_id")
    public long itemID;
    @SerializedName(value = "unlock_timestamp")
    public long unLockTimestamp;
}
