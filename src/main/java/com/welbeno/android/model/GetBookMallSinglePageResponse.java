/*
 * Reply envelope for one book mall page, carrying a BookTabInfo as data next to the ApiErrorCode,
 * message and log_id.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookMallSinglePageResponse implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    public ApiErrorCode code;
    public String message;
    public BookTabInfo data;

    /**
     * Unlike the home page reply, this one also returns a bottom_tab_type alongside the data.
     */
    @SerializedName(value = "bottom_tab_type")
    public BottomTabType bottomTabType;

    @SerializedName(value = "log_id")
    public String logID;
}
