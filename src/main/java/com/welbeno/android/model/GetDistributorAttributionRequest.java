/*
 * Request body for distributor attribution, sending an AttributeInfo under attribute_info together
 * with the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetDistributorAttributionRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "attribute_info")
    public AttributeInfo attributeInfo;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
