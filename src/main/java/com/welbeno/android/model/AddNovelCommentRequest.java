/*
 * Holds the comment text plus book, group and service ids. serviceId is a NovelCommentServiceId
 * and the others are strings. Every field except text has an explicit snake_case key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddNovelCommentRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    public String text;

    @SerializedName("book_id")
    public String bookId;

    @SerializedName("group_id")
    public String groupId;

    @SerializedName("service_id")
    public NovelCommentServiceId serviceId;

}
