/*
 * Request body for the bookshelf. It carries only the shared ComicCommonParam block, with no book
 * or paging fields.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookshelfRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
