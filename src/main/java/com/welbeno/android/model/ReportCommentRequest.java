/*
 * Request body for reporting a comment. It carries the shared common parameter block, the comment
 * service id, the comment id and a free-text reason.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportCommentRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "service_id")
    public NovelCommentServiceId serviceId;
    @SerializedName(value = "comment_id")
    public String commentId;
    /**
     * Has no SerializedName, so the JSON key is reason.
     */
    public String reason;

}
