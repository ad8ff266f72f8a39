/*
 * Category listing response: categories, filters and books, plus a flag saying more pages exist.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * No annotation, so the JSON key is the Java name categories, and the same holds for books
     * below.
     */
    public List<CategoryItem> categories;
    @SerializedName(value = "has_more")
    public boolean hasMore;
    @SerializedName(value = "filters")
    public List<CategoryFilterRule> categoryFilter;
    public List<ApiBookInfo> books;
}
