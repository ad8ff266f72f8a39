/*
 * Request body for one book mall page. It holds the same fields as GetBookMallHomePageRequest
 * except last_tab_type.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookMallSinglePageRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "bottom_tab_type")
    public BottomTabType bottomTabType;

    /**
     * 子栏目类型
     **/
    @SerializedName(value = "tab_type")
    public short tabType;

    @SerializedName(value = "last_read_book_id")
    public String lastReadBookId;

    @SerializedName(value = "last_category_id")
    public String lastCategoryId;

    /**
     * The key ComicCommonParam keeps its mixed-case spelling, unlike the snake_case keys beside
     * it, and it must match that exact string on the wire.
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
