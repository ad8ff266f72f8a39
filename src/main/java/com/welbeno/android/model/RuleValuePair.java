/*
 * Holds one rule name and its string value as public fields; with no @SerializedName, Gson's
 * default naming keys them name and value.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;

import java.io.Serializable;

/**
 * 规则与值取值对
 *
 */
public class RuleValuePair implements Serializable{

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * 规则名
     */
    public String name;

    /**
     * 规则值
     */
    public String value;


}
