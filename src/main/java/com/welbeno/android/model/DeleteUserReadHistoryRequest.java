/*
 * Request to delete read history, naming entries as plain book ID strings under book_ids and as
 * HistoryInfo objects under history_infos, with the shared ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeleteUserReadHistoryRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "book_ids")
    public List<String> bookIDs;
    @SerializedName(value = "history_infos")
    public List<HistoryInfo> historyInfos;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
  
    public DeleteUserReadHistoryRequest() {
    }
  
}
