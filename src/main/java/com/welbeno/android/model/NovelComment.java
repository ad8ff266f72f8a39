/*
 * Serializable record for one comment, with public fields. Gson maps the snake_case JSON keys onto
 * camelCase fields through SerializedName. The service id is decoded from NovelCommentServiceId's
 * string codes.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NovelComment implements Serializable {
    private static final long serialVersionUID = 0L;

    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "group_id")
    public String groupId;

    /**
     * This field has no SerializedName, so Gson uses the field name itself and the JSON key is
     * "status"; the same holds for text.
     */
    public CommentStatus status;

    @SerializedName(value = "comment_id")
    public String commentId;

    @SerializedName(value = "user_digg")
    public boolean userDigg;

    @SerializedName(value = "digg_count")
    public int diggCount;

    public String text;

    @SerializedName(value = "create_timestamp")
    public long createTimestamp;

    @SerializedName(value = "user_info")
    public CommentUserInfo userInfo;

    @SerializedName(value = "service_id")
    public NovelCommentServiceId serviceId;
}
