/*
 * Request body for a switch-to-foreground event report. It carries only the shared common
 * parameter block, which Gson maps under the key ComicCommonParam.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportSwitchForegroundEventRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

}
