/*
 * One page of a user's comments, with the total comment count, a flag for more pages and the next
 * offset value.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserCommentsData implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    /**
     * Has no annotation, so Gson reads the list from the key comments.
     */
    public List<UserComment> comments;
    @SerializedName(value = "comment_cnt")
    public long commentCnt;
    @SerializedName(value = "has_more")
    public boolean hasMore;
    @SerializedName(value = "next_offset")
    public long nextOffset;
}
