/*
 * Holds a country name and a country code, read from a JSON object whose keys are capitalized.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.FieldType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IpInfo implements Serializable {
    /**
     * These keys start with an upper-case letter, unlike the snake_case keys elsewhere, so the
     * annotation must match that exact case.
     */
    @SerializedName("Country")
    public String country;
    @SerializedName("CountryCode")
    public String countryCode;

    // 供 RPC 序列化使用的字段类型引用
    private static Class fieldTypeClassRef = FieldType.class;
    private static final long serialVersionUID = 0L;
}
