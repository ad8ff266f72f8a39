/*
 * Response body that holds only a list of item infos, read from the key item_infos.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookTradeDetailData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "item_infos")
    public List<ApiItemInfo> itemInfos;
}
