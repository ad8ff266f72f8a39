/*
 * Homepage request naming a user by string ID under "user_id" alongside the shared
 * ComicCommonParam; both fields are null unless the caller sets them.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserHomepageRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "user_id")
    public String userId;
}
