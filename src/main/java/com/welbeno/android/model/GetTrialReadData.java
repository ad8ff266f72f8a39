/*
 * Trial read payload combining an ApiBookInfo, an ItemContent under "item_content" and a key
 * string that uses its field name as its JSON key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTrialReadData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_info")
    public ApiBookInfo bookInfo;
    @SerializedName(value = "item_content")
    public ItemContent itemContent;
    public String key;
}
