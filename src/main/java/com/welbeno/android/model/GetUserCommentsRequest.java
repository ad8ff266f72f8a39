/*
 * Comments request for a user given by string "user_id", with long count and offset that keep
 * their field names as JSON keys and default to 0.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserCommentsRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    public long count;
    public long offset;
    @SerializedName(value = "user_id")
    public String userId;
}
