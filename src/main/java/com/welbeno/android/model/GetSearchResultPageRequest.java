/*
 * Search result request with query text, an optional SearchGenre under "search_genre", and int
 * limit and offset that use their field names as JSON keys and default to 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSearchResultPageRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    public int limit;
    public int offset;
    public String query;
    @SerializedName(value = "search_genre")
    public SearchGenre searchGenre;
}
