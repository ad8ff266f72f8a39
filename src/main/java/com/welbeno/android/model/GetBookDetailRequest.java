/*
 * Request body for a book's detail: the book ID, a direction and a limit, plus the shared
 * ComicCommonParam block.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBookDetailRequest implements Serializable {

    private static final long serialVersionUID = 0L;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;

    /**
     * direction and limit have no annotation, so their JSON keys are the field names themselves.
     * Renaming either field changes the wire format. An unset limit is 0, never null.
     */
    public ItemDirection direction;

    public int limit;

    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
}
