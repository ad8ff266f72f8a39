package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Shared by GetSearchPageResponse and GetSearchResultPageResponse, so a change here affects both.
 */
public class GetSearchPageResData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(a = "search_data")
    public List<CellViewData> data;
    /**
     * Primitive boolean, so a missing has_more reads as false.
     */
    @SerializedName(a = "has_more")
    public boolean hasMore;
    @SerializedName(a = "next_offset")
    public int nextOffset;
    @SerializedName(a = "query_word")
    public String queryWord;
    @SerializedName(a = "search_genre_tab")
    public List<SearchGenre> searchGenreTab;
}
