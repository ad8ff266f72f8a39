/*
 * Carries only the common parameter block, under the key "ComicCommonParam".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class APIGetPipoClientTokenRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;

}
