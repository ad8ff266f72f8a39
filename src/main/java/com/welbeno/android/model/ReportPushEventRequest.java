/*
 * Request body that reports a push event. It carries the push scene, the shared common parameter
 * block under the key ComicCommonParam, and the item and book ids as strings.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportPushEventRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;
    @SerializedName(value = "push_scene")
    public PushScene pushScene;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "item_id")
    public String itemId;
    @SerializedName(value = "book_id")
    public String bookId;

}
