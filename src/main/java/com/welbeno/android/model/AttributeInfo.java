/*
 * Holds a media source, free-form string extras and a deep link string, mapped by Gson from
 * snake_case keys; extra uses its own name as the JSON key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class AttributeInfo implements Serializable {
    @SerializedName(value = "media_source")
    public MediaSource mediaSource;

    public Map<String, String> extra;

    @SerializedName(value = "facebook_deeplink")
    public String faceBookDeepLink;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public AttributeInfo() {
    }
}
