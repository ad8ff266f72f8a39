/*
 * Response body for book tabs: a list of tab entries plus two fields that choose tabs.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookTabData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "book_tab_infos")
    public List<BookTabInfo> bookTabInfos;
    @SerializedName(value = "select_tab_type")
    public short selectTabType;
    @SerializedName(value = "bottom_tab_type")
    public BottomTabType bottomTabType;
}
