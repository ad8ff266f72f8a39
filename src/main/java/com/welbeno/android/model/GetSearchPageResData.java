/*
 * Search page payload holding result cells, a has_more flag, a next offset, the query word and
 * genre tabs; missing boolean and int keys leave false and 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSearchPageResData implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    /**
     * The Java name differs from its JSON key "search_data", so code reading raw JSON must use
     * that key.
     */
    @SerializedName(value = "search_data")
    public List<CellViewData> data;
    @SerializedName(value = "has_more")
    public boolean hasMore;
    @SerializedName(value = "next_offset")
    public int nextOffset;
    @SerializedName(value = "query_word")
    public String queryWord;
    @SerializedName(value = "search_genre_tab")
    public List<SearchGenre> searchGenreTab;
}
