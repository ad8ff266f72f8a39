/*
 * Carries three short flags that Gson reads from snake_case JSON keys.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastReviewResult implements Serializable {
    /**
     * With the ID fixed at 0, Java serialization does not reject a stream written before fields
     * were added or removed.
     */
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    /**
     * If a key is missing from the JSON, the matching short field stays 0.
     */
    @SerializedName(value = "description_violation")
    public short descriptionViolation;
    @SerializedName(value = "username_violation")
    public short usernameViolation;
    @SerializedName(value = "avatar_violation")
    public short avatarViolation;
}
