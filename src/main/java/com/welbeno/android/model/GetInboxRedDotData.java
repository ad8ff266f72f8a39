/*
 * Payload of the red-dot reply: a single has_unread flag. It reads as false when the key is
 * absent, because the field is a primitive boolean.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetInboxRedDotData implements Serializable {
    
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
   
   @SerializedName(value = "has_unread")
   public boolean hasUnread;
}
