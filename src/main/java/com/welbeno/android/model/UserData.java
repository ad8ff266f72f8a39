/*
 * Stores one piece of data as a string under a string key, tagged with a DataType value, read from
 * the keys Key, Data and DataType.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "Data")
    public String data;
    @SerializedName(value = "DataType")
    public DataType dataType;
    @SerializedName(value = "Key")
    public String key;
}
