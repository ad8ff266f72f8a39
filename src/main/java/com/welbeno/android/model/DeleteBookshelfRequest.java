/*
 * Request to remove bookshelf entries, each described by one BookShelfIdentifyData in the
 * identify_data list, sent with the shared ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeleteBookshelfRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * A null list is left out of the JSON by default, while an empty list is sent as [].
     */
    @SerializedName(value = "identify_data")
    public List<BookShelfIdentifyData> identifyData;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
  
    public DeleteBookshelfRequest() {
    }
  
}
