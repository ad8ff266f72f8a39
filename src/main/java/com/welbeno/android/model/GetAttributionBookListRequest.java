/*
 * Request body holding a single ComicCommonParam, sent under the key of the same name.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAttributionBookListRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
