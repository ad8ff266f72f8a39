/*
 * Request for a digg action on one object: object_id names it, target_type says whether it is a
 * comment or a chapter, and digg_type picks digg or undigg.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiggRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "object_id")
    public String objectId;
    @SerializedName(value = "target_type")
    public DiggTargetType targetType;
    @SerializedName(value = "digg_type")
    public DiggActionType diggType;
  
    public DiggRequest() {
    }
  
}
