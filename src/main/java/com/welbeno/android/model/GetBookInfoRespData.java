/*
 * Payload of the book info reply, holding the ApiBookInfo list read from book_infos. The list is
 * null when that key is absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetBookInfoRespData implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_infos")
    public List<ApiBookInfo> bookInfos;
}
