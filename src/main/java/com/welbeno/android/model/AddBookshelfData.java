/*
 * Holds a list of BookShelfIdentifyData under "identify_data"; the list stays null when the key is
 * absent.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddBookshelfData implements Serializable {
    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName("identify_data")
    public List<BookShelfIdentifyData> identifyData;

}
