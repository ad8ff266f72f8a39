/*
 * Request to delete one comment, named by comment_id within the service given as service_id, sent
 * with shared ComicCommonParam fields.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DelNovelCommentRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "service_id")
    public NovelCommentServiceId serviceId;
    @SerializedName(value = "comment_id")
    public String commentId;
  
    public DelNovelCommentRequest() {
    }
  
}
