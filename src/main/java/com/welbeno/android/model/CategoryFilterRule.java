/*
 * One filter rule: a key string with its list of value pairs.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterRule implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "rule_key")
    public String ruleKey;
    @SerializedName(value = "rule_value")
    public List<RuleValuePair> ruleValues;
}
