/*
 * Search suggestion payload with the query key, the suggested strings, per-suggestion extras and
 * highlight items. extra has no SerializedName, so it maps to the JSON key extra. The highlight
 * list is read from the key search_hight_light exactly as spelled there.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SuggestData implements Serializable {
    public List<SuggestExtra> extra;

    @SerializedName(value = "query_key")
    public String queryKey;

    @SerializedName(value = "query_result")
    public List<String> queryResult;

    @SerializedName(value = "search_hight_light")
    public List<SearchHighlightItem> searchHighLight;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
