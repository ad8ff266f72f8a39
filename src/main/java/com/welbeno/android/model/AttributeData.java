/*
 * Holds attribution data that Gson fills from JSON, where each annotated field takes the
 * snake_case key named in its annotation and bid uses its own field name as the key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class AttributeData implements Serializable {
    @SerializedName(value = "attribute_type")
    public AttributeType type;

    @SerializedName(value = "event_info")
    public Map<String, String> eventInfo;

    @SerializedName(value = "code_start_type")
    public ColdStartType coldStartType;

    public String bid;

    /**
     * The JSON key is spelled "scheam_url" exactly, and coldStartType reads "code_start_type";
     * changing either string stops Gson from filling the field.
     */
    @SerializedName(value = "scheam_url")
    public String scheamUrl;

    @SerializedName(value = "is_cold_start_user")
    public boolean isColdStartUser;

    @SerializedName(value = "prefer_horizontal_text")
    public boolean preferHorizontalText;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public AttributeData() {
    }
}
