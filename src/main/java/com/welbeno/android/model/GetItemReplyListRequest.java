/*
 * Request body for the replies to one comment. It names the comment by ID and gives a
 * NovelCommentServiceId under service_id, plus the shared ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetItemReplyListRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "comment_id")
    public String commentId;

    @SerializedName(value = "service_id")
    public NovelCommentServiceId serviceId;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
