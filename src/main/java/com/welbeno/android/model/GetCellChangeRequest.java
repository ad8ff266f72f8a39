/*
 * Request body for a cell change on a tab. It names the tab, cell and plan and the
 * NovelCellChangeScene. It also gives context such as the last-read book, category, book status
 * and gender, with offset and limit for paging.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCellChangeRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "tab_type")
    public short tabType;

    @SerializedName(value = "cell_id")
    public String cellId;

    @SerializedName(value = "plan_id")
    public String planId;

    /**
     * isLandingPage is a short, not a boolean, so it travels as a JSON number.
     */
    @SerializedName(value = "is_landing_page")
    public short isLandingPage;

    @SerializedName(value = "last_read_book_id")
    public String lastReadBookId;

    @SerializedName(value = "book_status")
    public String bookStatus;

    @SerializedName(value = "change_type")
    public NovelCellChangeScene changeType;

    @SerializedName(value = "category_id")
    public String categoryId;

    /**
     * offset, limit and gender carry no annotation, so their JSON keys are the field names. The
     * two longs read as 0 when left unset.
     */
    public long offset;
    public long limit;
    public NovelGender gender;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
