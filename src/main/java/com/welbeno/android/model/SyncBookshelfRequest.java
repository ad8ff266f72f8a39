/*
 * Bookshelf sync request whose only payload is the shared ComicCommonParam, sent under the JSON
 * key ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncBookshelfRequest implements Serializable {
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
