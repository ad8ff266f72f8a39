/*
 * Groups a named list of ApiBookInfo entries with a click type; Gson fills clickType from
 * "click_type", and name and books from keys of the same names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookListData implements Serializable {
    public String name;

    public List<ApiBookInfo> books;

    @SerializedName(value = "click_type")
    public ClickType clickType;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookListData() {
    }
}
