/*
 * Request carrying a string book ID under "book_id" and the shared ComicCommonParam under
 * "ComicCommonParam".
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetReaderQuitViewRequest implements Serializable {
    private static final long serialVersionUID = 0;
    private static Class fieldTypeClassRef = e.class;

    @SerializedName(value = "book_id")
    public String bookId;
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;
    /**
     * No annotation here, so Gson uses the Java name "genre" as the key, and renaming this field
     * changes the wire format.
     */
    public MediaBookGenre genre;
}
