/*
 * Request body for the inbox red-dot check, carrying only the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInboxRedDotRequest implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "ComicCommonParam")
   public ComicCommonParam comicCommonParam;
}
