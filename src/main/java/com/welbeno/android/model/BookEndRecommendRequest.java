/*
 * Carries the book id, genre and comic parameters sent with a book-end recommendation request.
 */
package com.welbeno.android.model;

import com.bytedance.rpc.serialize.e;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookEndRecommendRequest implements Serializable {
    @SerializedName(value = "book_id")
    public String bookId;

    public MediaBookGenre genre;

    /**
     * The key is the capitalised "ComicCommonParam", unlike the snake_case "book_id", so the JSON
     * must use that exact spelling.
     */
    @SerializedName(value = "ComicCommonParam")
    public ComicCommonParam comicCommonParam;

    private static Class fieldTypeClassRef;
    private static final long serialVersionUID = 0L;

    static {
        fieldTypeClassRef = e.class;
    }

    public BookEndRecommendRequest() {
    }
}
