/*
 * Payload holding one ApiBookInfo under the JSON key "book_info"; the field stays null when the
 * server omits that key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetReaderQuitViewData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_info")
    public ApiBookInfo bookInfo;
}
