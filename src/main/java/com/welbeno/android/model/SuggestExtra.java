/*
 * Extra data for one suggested keyword, holding the is_dup_name_book flag and a SearchWordType; a
 * missing flag reads as false.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuggestExtra implements Serializable {
    public String keyword;

    @SerializedName(value = "is_dup_name_book")
    public boolean isDupNameBook;

    @SerializedName(value = "word_type")
    public SearchWordType wordType;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
