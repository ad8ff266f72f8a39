/*
 * Requests task pop-up content; its only field is the shared ComicCommonParam under key
 * ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaskPopUpRequest implements Serializable {
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;
}
