/*
 * Request body for reporting read time. It holds a string-keyed map of ReportReadTimeInfo entries
 * plus the shared common parameter block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class ReportReadTimeRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    /**
     * If the JSON omits this key, the field stays null.
     */
    @SerializedName(value = "book_report_infos")
    public Map<String, ReportReadTimeInfo> bookReportInfos;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

}
