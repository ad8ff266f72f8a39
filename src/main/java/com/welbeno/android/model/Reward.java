/*
 * One reward entry: its RewardType, an int amount and an explanatory text. Gson keys type and
 * amount by their field names.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reward implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    public RewardType type;
    public int amount;
    @SerializedName(value = "explain_info")
    public String explainInfo;

}
