/*
 * Request body pairing attribution info, under the key attribute_info, with common parameters
 * under ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAttributionRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * Key styles differ within the class: this key is snake_case, and the next is capitalized.
     */
    @SerializedName(value = "attribute_info")
    public AttributeInfo attributeInfo;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
