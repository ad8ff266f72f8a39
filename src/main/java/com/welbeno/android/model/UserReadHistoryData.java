/*
 * Wraps the list of a user's read histories under the key read_histories; the list is null when
 * the key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserReadHistoryData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "read_histories")
    public List<ReadHistory> readHistories;
}
