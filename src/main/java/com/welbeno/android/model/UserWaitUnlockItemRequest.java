/*
 * Request naming a book and an item by string IDs, unlike the long IDs used in other models, plus
 * a ComicCommonParam object under its own capitalised key.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserWaitUnlockItemRequest implements Serializable {
    private static Class fieldTypeClassRef = e.class;

    private static final long serialVersionUID = 0;
    @SerializedName(value = "book_id")
    public String bookID;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    @SerializedName(value = "item_id")
    public String itemID;
}
