/*
 * Sends the common parameter block under "ComicCommonParam" together with the same "identify_data"
 * list that AddBookshelfData holds.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddBookshelfRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    @SerializedName("identify_data")
    public List<BookShelfIdentifyData> identifyData;

}
