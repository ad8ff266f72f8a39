/*
 * Response wrapping a single UserBookPayConf under the key "UserBookPayConf"; null when the server
 * omits it.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetUserBookPayConfResp implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "UserBookPayConf")
    public UserBookPayConf userBookPayConf;
}
