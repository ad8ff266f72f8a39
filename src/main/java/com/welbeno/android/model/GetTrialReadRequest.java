/*
 * Trial read request naming a book by string ID with a key string; preferHorizontalText is a
 * primitive boolean, so an unset request sends false under "prefer_horizontal_text".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTrialReadRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    public String key;
    @SerializedName(value = "prefer_horizontal_text")
    public boolean preferHorizontalText;
}
