/*
 * Holds a rank label element, a rank score kept as a string and an int rank change, each filled by
 * Gson from its snake_case key; rankChanges stays 0 when the key is missing.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookPageElement implements Serializable {
    @SerializedName(value = "rank_label_element")
    public RankLabelElement rankLabelElement;

    @SerializedName(value = "rank_score")
    public String rankScore;

    @SerializedName(value = "rank_changes")
    public int rankChanges;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookPageElement() {
    }
}
