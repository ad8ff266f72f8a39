/*
 * Recharge-info sync request with the shared ComicCommonParam and a data field typed as a plain
 * String, so its content travels as JSON text rather than as a nested object.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncRechargeInfoToUIDRequest implements Serializable {
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    public String data;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
