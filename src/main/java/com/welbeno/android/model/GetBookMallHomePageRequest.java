/*
 * Request body for the book mall home page. It combines the bottom tab, the current and last
 * sub-tab types, the last-read book ID and the last category ID with the shared ComicCommonParam
 * block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookMallHomePageRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "bottom_tab_type")
    public BottomTabType bottomTabType;

    /**
     * 子栏目类型
     **/
    @SerializedName(value = "tab_type")
    public short tabType;

    /**
     * Like tabType this is a short, so a value must fit in -32768 to 32767.
     * GetBookMallSinglePageRequest has no counterpart to it.
     */
    @SerializedName(value = "last_tab_type")
    public short lastTabType;

    @SerializedName(value = "last_read_book_id")
    public String lastReadBookId;

    @SerializedName(value = "last_category_id")
    public String lastCategoryId;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
