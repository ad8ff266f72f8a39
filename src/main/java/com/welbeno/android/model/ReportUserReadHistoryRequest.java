/*
 * Request body for reporting a user's reading history: an ordered list of HistoryInfo entries plus
 * the shared common parameter block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportUserReadHistoryRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "history_infos")
    public List<HistoryInfo> historyInfos;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

}
