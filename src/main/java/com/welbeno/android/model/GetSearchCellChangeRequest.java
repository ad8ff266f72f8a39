/*
 * Request naming a search cell by string "cell_id" and a NovelCellChangeScene under "change_type",
 * plus the shared ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSearchCellChangeRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "cell_id")
    public String cellId;
    @SerializedName(value = "change_type")
    public NovelCellChangeScene changeType;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    /**
     * limit and offset have no annotation, so they travel under their field names and are sent as
     * 0 unless set.
     */
    public int limit;
    public int offset;
}
